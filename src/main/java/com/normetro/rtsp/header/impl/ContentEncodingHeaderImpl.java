/*
 * Content-Encoding header holding one encoding name and writing it as its body.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentEncodingHeader;

public class ContentEncodingHeaderImpl
	extends RTSPHeader
	implements ContentEncodingHeader
{

	private String m_encoding;

	public
	ContentEncodingHeaderImpl()
	{
		super( "Content-Encoding" );
	}

	protected
	String encodeBody()
	{
		// An encoding never set is concatenated by encode() as the text "null".
		return( m_encoding );
	}

	public
	void setEncoding( String encoding )
	{
		m_encoding = encoding;
	}

}

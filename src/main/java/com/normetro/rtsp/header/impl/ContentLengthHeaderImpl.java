/*
 * Content-Length header holding an int length, 0 until set, readable and settable through the
 * ContentLengthHeader interface.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentLengthHeader;

public class ContentLengthHeaderImpl
	extends RTSPHeader
	implements ContentLengthHeader
{

	private int m_contentLength = 0;

	public
	ContentLengthHeaderImpl()
	{
		super( "Content-Length" );
	}

	protected
	String encodeBody()
	{
		return( String.valueOf( m_contentLength ) );
	}

	public
	int getContentLength()
	{
		return( m_contentLength );
	}

	public
	void setContentLength( int contentLength )
	{
		m_contentLength = contentLength;
	}

	/** The encoded header line. */
	public
	String toString()
	{
		// A length of 12 gives "Content-Length: 12\r\n" with the line end, not the bare number.
		return( encode() );
	}

}

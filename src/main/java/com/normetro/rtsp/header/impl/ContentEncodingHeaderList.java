/*
 * List of Content-Encoding headers that is itself a ContentEncodingHeader, so it fits wherever one
 * is expected.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentEncodingHeader;

public class ContentEncodingHeaderList
	extends RTSPHeaderList
	implements ContentEncodingHeader
{

	public
	ContentEncodingHeaderList()
	{
		super( "Content-Encoding" );
	}

}

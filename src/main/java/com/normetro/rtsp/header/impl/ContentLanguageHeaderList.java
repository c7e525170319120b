/*
 * List of Content-Language headers that is itself a ContentLanguageHeader, so it fits wherever one
 * is expected.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentLanguageHeader;

public class ContentLanguageHeaderList
	extends RTSPHeaderList
	implements ContentLanguageHeader
{

	public
	ContentLanguageHeaderList()
	{
		super( "Content-Language" );
	}

}

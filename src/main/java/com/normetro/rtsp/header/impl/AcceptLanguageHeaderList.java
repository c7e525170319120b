/*
 * Gathers Accept-Language headers under one name for encoding as a single line.
 */
package com.normetro.rtsp.header.impl;

public class AcceptLanguageHeaderList
	extends RTSPHeaderList
{

	public
	AcceptLanguageHeaderList()
	{
		super( "Accept-Language" );
	}

}

/*
 * Gathers Unsupported headers under one name for encoding as a single line.
 */
package com.normetro.rtsp.header.impl;

public class UnsupportedHeaderList
	extends RTSPHeaderList
{

	public
	UnsupportedHeaderList()
	{
		super( "Unsupported" );
	}

}

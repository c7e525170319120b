/*
 * Gathers RTP-Info entries under one name for encoding as a single line.
 */
package com.normetro.rtsp.header.impl;

public class RTPInfoHeaderList
	extends RTSPHeaderList
{

	public
	RTPInfoHeaderList()
	{
		super( "RTP-Info" );
	}

}

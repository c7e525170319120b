/*
 * Gathers Transport headers under one name for encoding as a single line.
 */
package com.normetro.rtsp.header.impl;

public class TransportHeaderList
	extends RTSPHeaderList
{

	public
	TransportHeaderList()
	{
		super( "Transport" );
	}

}

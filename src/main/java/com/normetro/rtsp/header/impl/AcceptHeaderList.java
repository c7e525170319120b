/*
 * Gathers Accept headers under the one name Accept for encoding as a single line.
 */
package com.normetro.rtsp.header.impl;

public class AcceptHeaderList
	extends RTSPHeaderList
{

	public
	AcceptHeaderList()
	{
		super( "Accept" );
	}

}

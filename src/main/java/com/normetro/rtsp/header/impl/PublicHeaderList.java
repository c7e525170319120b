/*
 * Header list named by a private constant, with all behaviour inherited from RTSPHeaderList.
 */
package com.normetro.rtsp.header.impl;

public class PublicHeaderList
	extends RTSPHeaderList
{

	public
	PublicHeaderList()
	{
		super( publicListHeaderName );
	}

	private static final String publicListHeaderName = "".intern();

}

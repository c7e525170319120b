/*
 * Header list named by a private constant; all list behaviour comes from RTSPHeaderList.
 */
package com.normetro.rtsp.header.impl;

public class ProxyRequireHeaderList
	extends RTSPHeaderList
{

	public
	ProxyRequireHeaderList()
	{
		super( proxyRequireListHeaderName );
	}

	private static final String proxyRequireListHeaderName = "".intern();

}

/*
 * Option-tag header whose name comes from a private constant; it overrides encodeBody with the
 * same tag-or-null result that OptionTagImpl gives.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ProxyRequireHeader;

public class ProxyRequireHeaderImpl
	extends OptionTagImpl
	implements ProxyRequireHeader
{

	public ProxyRequireHeaderImpl()
	{
		super( proxyRequireHeaderName );
	}

	// protected methods

	protected String encodeBody()
	{
		return( m_optionTag == null ? null : m_optionTag );
	}

	private static final String proxyRequireHeaderName = "".intern();

}

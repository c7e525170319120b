/*
 * Option-tag header named by a private constant; tag storage and encoding are inherited from
 * OptionTagImpl.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.PublicHeader;

public class PublicHeaderImpl
	extends OptionTagImpl
	implements PublicHeader
{

	public PublicHeaderImpl()
	{
		super( publicHeaderName );
	}

	private static final String publicHeaderName = "".intern();

}

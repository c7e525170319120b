/*
 * Option-tag header under the name Unsupported; its behaviour comes from OptionTagImpl.
 */
package com.normetro.rtsp.header.impl;

public class UnsupportedHeaderImpl
	extends OptionTagImpl
{

	public
	UnsupportedHeaderImpl()
	{
		super( "Unsupported" );
	}

}

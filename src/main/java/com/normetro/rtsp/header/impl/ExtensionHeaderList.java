/*
 * Collects extension headers under one list name and encodes them by concatenating each entry's
 * own encoded line, in list order.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.Header;

public class ExtensionHeaderList
	extends RTSPHeaderList
{

	// public constructors

	public ExtensionHeaderList()
	{
		this( null );
	}

	public
	ExtensionHeaderList( String name )
	{
		super( name );
	}

	// public methods

	public
	String encode()
	{
		StringBuilder buf = new StringBuilder();
		for( Header header : m_hlist )
			buf.append( ((ExtensionHeaderImpl)header).encode() );
		return( buf.toString() );
	}

}

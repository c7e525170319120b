/*
 * Server header collecting product strings in the order they are added.
 */
package com.normetro.rtsp.header.impl;

import java.util.ArrayList;
import java.util.List;

/** The server's products, separated by spaces. */
public class ServerHeaderImpl
	extends RTSPHeader
{

	private List<String> m_products = new ArrayList<String>();

	public
	ServerHeaderImpl()
	{
		super( "Server" );
	}

	public
	void addProduct( String product )
	{
		m_products.add( product );
	}

	protected
	String encodeBody()
	{
		// Products "A/1" and "B/2" give "A/1 B/2"; no products give an empty body.
		return( String.join( " ", m_products ) );
	}

}

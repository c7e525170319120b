/*
 * Connection header whose body is the text given at construction, written unchanged.
 */
package com.normetro.rtsp.header.impl;

public class ConnectionHeaderImpl
	extends RTSPHeader
{

	private String m_connection;

	public
	ConnectionHeaderImpl( String connection )
	{
		super( "Connection" );
		m_connection = connection;
	}

	protected
	String encodeBody()
	{
		return( m_connection );
	}

}

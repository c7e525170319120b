/*
 * Transport header keeping protocol, profile and optional lower transport as fields, with
 * everything else in the inherited parameter list, from which getClientPortLow reads the client
 * port back.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.TransportHeader;

/** transport-protocol/profile[/lower-transport] followed by its parameters. */
public class TransportHeaderImpl
	extends ParametersHeaderImpl
	implements TransportHeader
{

	private String m_transportProtocol;
	private String m_profile;
	private String m_lowerTransport;

	public
	TransportHeaderImpl( String transportProtocol, String profile, String lowerTransport )
	{
		super( "Transport", ";" );
		m_transportProtocol = transportProtocol;
		m_profile = profile;
		m_lowerTransport = lowerTransport;
	}

	public
	String encodeBody()
	{
		// A null lower transport drops its slash: RTP, AVP and null give RTP/AVP, while TCP gives
		// RTP/AVP/TCP.
		return( m_transportProtocol + "/" + m_profile + ( m_lowerTransport == null ? "" : "/" + m_lowerTransport )
			+ ( hasParameters() ? ";" + m_parameters.encode() : "" ) );
	}

	public
	int getClientPortLow()
	{
		// A value "8000-8001" gives 8000, and "8000" without a dash is parsed whole; text that is
		// not a number throws NumberFormatException.
		String ports = getParameterAsString( "client_port" );
		if( ports == null )
			return( -1 );
		int dash = ports.indexOf( '-' );
		return( Integer.parseInt( dash < 0 ? ports : ports.substring( 0, dash ) ) );
	}

	public
	String getLowerTransport()
	{
		return( m_lowerTransport );
	}

}

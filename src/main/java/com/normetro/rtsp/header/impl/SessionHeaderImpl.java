/*
 * Session header writing the id alone, or the id, a semicolon and the encoded parameters when any
 * exist.
 */
package com.normetro.rtsp.header.impl;

/** The session id and its parameters (timeout). */
public class SessionHeaderImpl
	extends ParametersHeaderImpl
{

	private String m_sessionId;

	public
	SessionHeaderImpl( String sessionId )
	{
		super( "Session", ";" );
		m_sessionId = sessionId;
	}

	public
	String encodeBody()
	{
		return( m_sessionId + ( hasParameters() ? ";" + m_parameters.encode() : "" ) );
	}

}

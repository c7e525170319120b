package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.address.URI;

/** Method, request URI and RTSP version of a request; a new line replaces it when one changes. */
public class RequestLine
{

	private final String m_method;
	private final URI m_uri;
	private final String m_rtspVersion;

	public
	RequestLine( String method, URI uri )
	{
		this( method, uri, "RTSP/1.0" );
	}

	public
	RequestLine( String method, URI uri, String rtspVersion )
	{
		m_method = method;
		m_uri = uri;
		m_rtspVersion = rtspVersion;
	}

	public
	String encode()
	{
		return( m_method + " " + m_uri + " " + m_rtspVersion + "\r\n" );
	}

	public
	String getMethod()
	{
		return( m_method );
	}

	public
	String getRTSPVersion()
	{
		return( m_rtspVersion );
	}

	public
	URI getURI()
	{
		return( m_uri );
	}

}

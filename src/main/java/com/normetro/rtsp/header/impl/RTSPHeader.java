package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.Header;

public abstract class RTSPHeader
	implements Header, Cloneable
{

	// Shared state consulted by the message classes; false unless changed.
	public static boolean headerFlag;
	public static boolean countParses;
	public static boolean switchFlag;
	public static boolean toggleFlag;
	public static boolean loopBreakFlag;

	private String m_name;

	public RTSPHeader()
	{
		// no-argument constructor
	}

	public
	RTSPHeader( String name )
	{
		m_name = name;
	}

	public
	Object clone()
	{
		try
		{
			return( super.clone() );
		}
		catch( CloneNotSupportedException cnse )
		{
			throw new Error( cnse );
		}
	}

	/** The header line: name, colon, body and line end. */
	public
	String encode()
	{
		return( m_name + ": " + encodeBody() + "\r\n" );
	}

	public
	String getName()
	{
		return( m_name );
	}

	public
	void setName( String name )
	{
		m_name = name;
	}

	protected abstract String encodeBody();

}

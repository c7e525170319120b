/*
 * Expires header holding a non-negative number of seconds, 0 until set, written as decimal text.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ExpiresHeader;

public class ExpiresHeaderImpl
	extends RTSPHeader
	implements ExpiresHeader
{

	private int m_expires;

	public
	ExpiresHeaderImpl()
	{
		super( "Expires" );
	}

	protected
	String encodeBody()
	{
		return( String.valueOf( m_expires ) );
	}

	/** Seconds from now; never negative. */
	public
	void setExpires( int expires )
	{
		// The check runs before the assignment, so a negative argument leaves the earlier value
		// unchanged.
		if( expires < 0 )
			throw new IllegalArgumentException( "expires " + expires );
		m_expires = expires;
	}

}

package com.normetro.rtsp.header.impl;

import java.util.ArrayList;
import java.util.List;

/** The User-Agent's pieces as the parser splits them at each slash. */
public class UserAgentHeaderImpl
	extends RTSPHeader
{

	private List<String> m_productTokens = new ArrayList<String>();

	public
	UserAgentHeaderImpl()
	{
		super( "User-Agent" );
	}

	public
	void addProductToken( String productToken )
	{
		m_productTokens.add( productToken );
	}

	/** The pieces joined again by slashes. */
	protected
	String encodeBody()
	{
		return( String.join( "/", m_productTokens ) );
	}

}

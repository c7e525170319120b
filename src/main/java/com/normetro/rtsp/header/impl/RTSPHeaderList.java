package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.Header;

import java.util.LinkedList;
import java.util.List;

/** Headers of one name, encoded as one line with their bodies separated by commas. */
public class RTSPHeaderList
	extends RTSPHeader
{

	protected List<Header> m_hlist = new LinkedList<Header>();

	public
	RTSPHeaderList( String name )
	{
		super( name );
	}

	public
	void add( Header header )
	{
		m_hlist.add( header );
	}

	public
	void clear()
	{
		m_hlist.clear();
	}

	/** Copies the list and its headers. */
	public
	Object clone()
	{
		RTSPHeaderList result = (RTSPHeaderList)super.clone();
		result.m_hlist = new LinkedList<Header>();
		for( Header header : m_hlist )
			result.m_hlist.add( (Header)((RTSPHeader)header).clone() );
		return( result );
	}

	/** Appends the other list's headers, replacing these first when overwrite is set. */
	public
	void concatenate( RTSPHeaderList other, boolean overwrite )
	{
		if( overwrite )
			m_hlist.clear();
		m_hlist.addAll( other.m_hlist );
	}

	/** An empty list encodes as nothing. */
	public
	String encode()
	{
		return( m_hlist.isEmpty() ? "" : super.encode() );
	}

	protected
	String encodeBody()
	{
		StringBuilder sb = new StringBuilder();
		for( Header header : m_hlist )
		{
			if( sb.length() > 0 )
				sb.append( ", " );
			sb.append( ((RTSPHeader)header).encodeBody() );
		}
		return( sb.toString() );
	}

	public
	Header getFirst()
	{
		return( m_hlist.isEmpty() ? null : m_hlist.get( 0 ) );
	}

	public
	boolean isEmpty()
	{
		return( m_hlist.isEmpty() );
	}

	public
	void removeFirst()
	{
		if( !m_hlist.isEmpty() )
			m_hlist.remove( 0 );
	}

	public
	void removeLast()
	{
		if( !m_hlist.isEmpty() )
			m_hlist.remove( m_hlist.size() - 1 );
	}

}

/*
 * Holds a header whose name and value are both free text. setEncoded splits a raw "name: value"
 * line at its first colon, passing the name to the inherited setName and keeping the trimmed
 * value. encode rebuilds the line from getName and the stored value. encodeBody returns the stored
 * value, and only derives it from encode output when none is stored yet.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ExtensionHeader;

import java.text.ParseException;

public class ExtensionHeaderImpl
	extends RTSPHeader
	implements ExtensionHeader
{

	private static final String valueSuffix = "".intern();
	/**
	 * Value text, kept as given by setValue but trimmed by setEncoded; it stays null until one of
	 * those or encodeBody sets it.
	 */
	private String m_value;


	public ExtensionHeaderImpl()
	{
		// no-argument constructor
	}

	public
	ExtensionHeaderImpl( String name )
	{
		super( name );
	}

	public
	String encode()
	{
		StringBuilder sb =
			new StringBuilder( getName() )
			.append( ":" )
			.append( " " )
			.append( m_value )
			.append( valueSuffix );
		return( sb.toString() );
	}

	public
	String encodeBody()
	{
		if( m_value == null )
		{
			String header = null;			// encoded header
			// Any exception from encode makes encodeBody return null, and nothing is cached.
			try { header = encode(); } catch( Exception exception ) { return( null ); }

			StringBuilder sb = new StringBuilder( header );
			// Strips characters up to the first colon and leaves the colon in front, which the
			// next step removes.
			while( sb.length() > 0 )
				if( sb.charAt( 0 ) == ':' ) break;
				else sb.deleteCharAt( 0 );
			sb.deleteCharAt( 0 );
			// Caching the derived value means later calls skip re-encoding.
			m_value = sb.toString().trim();
		}
		return( m_value );
	}

	public
	String getValue()
	{
		return( m_value );
	}

	public
	void setEncoded( String encodedHeader )
		throws ParseException
	{
		StringBuilder name  = new StringBuilder();		// name buffer
		StringBuilder value = new StringBuilder( encodedHeader );	// value buffer

		// Only the first colon splits, so "X-Foo: bar: baz" gives name "X-Foo" and value "bar:
		// baz"; input with no colon becomes the whole name and an empty value.
		while( value.length() > 0 )
			if( value.charAt( 0 ) == ':' ) break;
			else
			{
				name.append( value.charAt( 0 ) );
				value.deleteCharAt( 0 );
			}
		// Guards the no-colon case, where the buffer is already empty.
		if( value.length() > 0 )
			value.deleteCharAt( 0 );

		setName( name.toString() );
		m_value = value.toString().trim();
	}

	public
	void setValue( String value )
		throws ParseException
	{
		m_value = value;
	}

}

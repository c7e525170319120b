/*
 * Base for headers that carry a single option-tag string under a name fixed by the subclass
 * constructor. setOptionTag stores the tag, and encodeBody returns it as the header body.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.OptionTag;

import java.text.ParseException;

class OptionTagImpl
	extends RTSPHeader
	implements OptionTag
{

	// protected constructors

	protected
	OptionTagImpl( String name )
	{
		super( name );
	}

	// public methods

	public
	String getOptionTag()
	{
		return( m_optionTag );
	}

	public
	void setOptionTag( String tag )
		throws ParseException
	{
		// A null tag is refused, so once a tag has been set it stays non-null.
		if( tag == null )
			throw new NullPointerException( nullOptionTagMessage );
		m_optionTag = tag;
	}

	// protected methods

	protected
	String encodeBody()
	{
		// Returns null until setOptionTag has been called.
		return( m_optionTag == null ? null : m_optionTag );
	}

	// private constants

	private static final String nullOptionTagMessage = "".intern();

	// protected members

	protected String m_optionTag = null;

}

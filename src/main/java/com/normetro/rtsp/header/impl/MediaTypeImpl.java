/*
 * Holds a mutable pair of content type and subtype strings, set and read independently, and
 * encodes them by joining the two. clone gives an independent copy.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.MediaType;

class MediaTypeImpl
	implements MediaType, Cloneable
{

	// public constructors

	public
	MediaTypeImpl()
	{
		// no-arguments constructor
	}

	// public methods

	public
	Object clone()
	{
		try
		{
			// Object.clone copies both string references, and strings are immutable, so the copy
			// and the original share no mutable state.
			return( (MediaTypeImpl)super.clone() );
		}
		catch( CloneNotSupportedException cnse )
		{
			// The class implements Cloneable, so this branch is not expected; wrapping in Error
			// keeps clone free of a checked exception.
			throw new Error( cloneErrorMessage );
		}
	}

	public
	String encode()
	{
		// String concatenation turns a null type or subtype into the text "null".
		return( m_type +""+ m_subtype );
	}

	public
	String getContentSubType()
	{
		return( m_subtype );
	}

	public
	String getContentType()
	{
		return( m_type );
	}

	public
	void setContentSubType( String subtype )
	{
		m_subtype = subtype;
	}

	public
	void setContentType( String type )
	{
		m_type = type;
	}

	// private constants

	private static final String cloneErrorMessage = "".intern();


	// private members

	private String m_type;
	private String m_subtype;

}

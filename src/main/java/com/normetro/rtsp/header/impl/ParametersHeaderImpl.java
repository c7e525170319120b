/*
 * Abstract base for headers that carry a name-value parameter list. Every typed getter reads one
 * raw value through getParameterValue and converts it by runtime type (Boolean, String,
 * QuotedObject, Number, URI), mostly returning a default instead of throwing. Setters store boxed
 * values in m_parameters, a NameValueList built with the separator given to the constructor.
 * Subclasses render it through encodeBody. clone copies the list so the copy and the original edit
 * separate lists.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.address.URI;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.ParametersHeader;
import com.normetro.rtsp.util.NameValueList;
import com.normetro.rtsp.util.QuotedObject;

import java.text.ParseException;
import java.util.Iterator;

public abstract
class ParametersHeaderImpl
	extends RTSPHeader
	implements ParametersHeader
{

	// public constructors

	public
	ParametersHeaderImpl()
	{
		m_separator = "";
		// The separator is kept in a field so removeParameters can rebuild an equivalent empty
		// list.
		m_parameters = new NameValueList( strings[TOKEN_KEY], m_separator );
	}

	public
	ParametersHeaderImpl( String name )
	{
		super( name );
		m_separator = "";
		m_parameters = new NameValueList( strings[TOKEN_KEY], m_separator );
	}

	public
	ParametersHeaderImpl( String name, String separator )
	{
		super( name );
		m_separator = separator;
		m_parameters = new NameValueList( strings[TOKEN_KEY], m_separator );
	}

	// public methods

	public
	Object clone()
	{
		// super.clone copies only the list reference; replacing it with a cloned list below stops
		// the two headers from sharing entries.
		ParametersHeaderImpl result = (ParametersHeaderImpl)super.clone();
		// m_parameters can be null only after setParameters(null).
		if( m_parameters != null )
			result.m_parameters = (NameValueList)(m_parameters.clone());
		return( result );
	}

	public abstract String encodeBody();

	public
	String getParameter( String name )
	{
		// The cast throws ClassCastException when the stored value is not a String, such as after
		// setParameter(name, 5); getParameterAsString reads leniently instead.
		return( (String)(m_parameters.getValue( name )) );
	}

	public
	boolean getParameterAsBoolean( String name )
	{
		Object value = getParameterValue( name );
		// A missing parameter or an unsupported type reads as false; strings go through
		// Boolean.valueOf, so only "true" in any letter case gives true.
		if( value == null ) return( false );
		else if( value instanceof Boolean ) return( ((Boolean)value).booleanValue() );
		else if( value instanceof String ) return( (Boolean.valueOf( (String)value )).booleanValue() );
		else if( value instanceof QuotedObject ) return( ((QuotedObject)value).getAsBoolean() );
		else return( false );
	}

	public
	float getParameterAsFloat( String name )
	{
		Object value = getParameterValue( name );
		// -1 marks both a missing and an unparsable value, so it cannot be told apart from a
		// stored -1; "abc" throws NumberFormatException, which is caught, leaving -1, while a
		// Float 2.5 gives 2.5.
		float result = -1;
		try
		{
			result =
				( value == null ? -1 :
					( value instanceof String ? Float.parseFloat( (String)value ) :
						value instanceof QuotedObject ? ((QuotedObject)value).getAsFloat() :
							((Number)value).floatValue() ) );
		}
		catch( NumberFormatException | ClassCastException numberFormatException ) { }
		return( result );
	}

	public
	int getParameterAsHexInt( String name )
	{
		Object value = getParameterValue( name );
		// Strings are parsed in base 16, so "ff" gives 255, but "0x1f" fails and gives -1; Number
		// values are taken as they are, not reread as hex.
		int result = -1;
		try
		{
			result =
				( value == null ? -1 :
					( value instanceof String ? Integer.parseInt( (String)value, 16 ) :
					value instanceof QuotedObject ? ((QuotedObject)value).getAsHexInt() :
						((Number)value).intValue() ) );
		}
		catch( NumberFormatException | ClassCastException numberFormatException ) { }
		return( result );
	}

	public
	int getParameterAsInt( String name )
	{
		Object value = getParameterValue( name );
		// Number values are truncated by intValue, so a Float 2.9 gives 2, whereas the string
		// "2.9" fails to parse and gives -1.
		int result = -1;
		try
		{
			result =
				( value == null ? -1 :
					( value instanceof String ? Integer.parseInt( (String)value ) :
					value instanceof QuotedObject ? ((QuotedObject)value).getAsInt() :
						((Number)value).intValue() ) );
		}
		catch( NumberFormatException | ClassCastException numberFormatException ) { }
		return( result );
	}

	public
	long getParameterAsLong( String name )
	{
		Object value = getParameterValue( name );
		// Same conversion as getParameterAsInt, widened to long: "5000000000" parses here but
		// would give -1 there.
		long result = -1;
		try
		{
			result =
				( value == null ? -1 :
					( value instanceof String ? Long.parseLong( (String)value ) :
					value instanceof QuotedObject ? ((QuotedObject)value).getAsLong() :
						((Number)value).longValue() ) );
		}
		catch( NumberFormatException | ClassCastException numberFormatException ) { }
		return( result );
	}

	public
	String getParameterAsString( String name )
	{
		Object value = getParameterValue( name );
		// Values of any other type give null rather than their toString; a QuotedObject whose
		// payload is not a String throws ClassCastException.
		return
			( value == null ? null :
				value instanceof String ? (String)value :
				value instanceof QuotedObject ? (String)((QuotedObject)value).getValue() : null );
	}

	public
	URI getParameterAsURI( String name )
	{
		URI result = null;
		try
		{
			Object value = getParameterValue( name );
			// String values are parsed by URIImpl, and a ParseException leaves the result null; a
			// value of any other type throws ClassCastException on the cast.
			if( value instanceof URI ) result = (URI)value;
			else if( value instanceof QuotedObject ) result = ((QuotedObject)value).getAsURI();
			else result = new URIImpl( (String)value );
		}
		catch( ParseException parseException ) { }
		return( result );
	}

	public
	Iterator<String> getParameterNames()
	{
		return( (m_parameters.getNames()) );
	}

	public
	Object getParameterValue( String name )
	{
		return( m_parameters.getValue( name ) );
	}

	public
	NameValueList getParameters()
	{
		return( m_parameters );
	}

	public
	Object getQuotedParameter( String name )
	{
		Object value = m_parameters.getValue( name );
		// Unlike the lenient getters, a missing or unquoted value throws Error.
		if( value instanceof QuotedObject ) return( ((QuotedObject)value).getValue() );
		else throw new Error( strings[NOT_QUOTED_KEY] );
	}

	public
	String getQuotedParameterAsString( String name )
	{
		String result = null;
		Object value = m_parameters.getValue( name );
		// A missing value, an unquoted value and a quoted non-string payload each throw Error.
		if( value instanceof QuotedObject )
		{
			Object dvalue = ((QuotedObject)value).getValue();
			if( dvalue instanceof String ) result = (String)(((QuotedObject)value).getValue());
			else throw new Error( strings[NOT_QUOTED_STRING_KEY] );
		}
		else throw new Error( strings[NOT_QUOTED_STRING_KEY] );
		return( result );
	}

	public
	boolean hasParameter( String name )
	{
		return( m_parameters.hasName( name ) );
	}

	public
	boolean hasParameters()
	{
		return( !(m_parameters.isEmpty()) );
	}

	public
	void removeParameter( String name )
	{
		m_parameters.removeName( name );
	}

	public
	void removeParameters()
	{
		// Swaps in a new list instead of clearing the old one, so a list previously obtained from
		// getParameters keeps its entries.
		m_parameters = new NameValueList( strings[TOKEN_KEY], m_separator );
	}

	public
	void setParameter( String name, float value )
	{
		// Primitive values are boxed, so the typed getters read them back through their Number or
		// Boolean branches.
		m_parameters.setValue( name, new Float( value ) );
	}

	public
	void setParameter( String name, int value )
	{
		m_parameters.setValue( name, new Integer( value ) );
	}

	public
	void setParameter( String name, Object value )
	{
		m_parameters.setValue( name, value );
	}

	public
	void setParameter( String name, String value )
		throws ParseException
	{
		// Strings are stored unparsed, and the typed getters parse them again on every read.
		m_parameters.setValue( name, value );
	}

	public
	void setParameter( String name, boolean value )
	{
		m_parameters.setValue( name, new Boolean( value ) );
	}

	public
	void setParameters( NameValueList parameters )
	{
		// The list is stored by reference, so later edits through either reference affect this
		// header; m_separator is not applied to it.
		m_parameters = parameters;
	}

	public
	void setQuotedParameter( String name, QuotedObject value )
	{
		m_parameters.setValue( name, value );
	}

	// private constants

	private static final String strings[] = { "".intern(), "".intern(), "".intern() };

	/**
	 * Indices into strings: the list token passed to NameValueList, and the messages for the two
	 * quoted-access Errors.
	 */
	private static final int TOKEN_KEY = 0;
	private static final int NOT_QUOTED_STRING_KEY = 1;
	private static final int NOT_QUOTED_KEY = 2;

	// private members

	private String m_separator;

	// protected members

	protected NameValueList m_parameters;

}

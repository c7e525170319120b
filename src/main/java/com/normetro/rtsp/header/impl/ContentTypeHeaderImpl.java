/*
 * Content-Type header pairing a media type, kept in its own MediaTypeImpl object, with the
 * inherited parameter list; the constructor fills the type and subtype, and the getters read them
 * back from that object.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentTypeHeader;

/** The media type of a message body and its parameters (charset). */
public class ContentTypeHeaderImpl
	extends ParametersHeaderImpl
	implements ContentTypeHeader
{

	private MediaTypeImpl m_mediaType = new MediaTypeImpl();

	public
	ContentTypeHeaderImpl( String type, String subType )
	{
		super( "Content-Type", ";" );
		m_mediaType.setContentType( type );
		m_mediaType.setContentSubType( subType );
	}

	public
	Object clone()
	{
		// A shallow copy would leave both headers sharing one MediaTypeImpl, so the copy's
		// reference is replaced with that object's clone.
		ContentTypeHeaderImpl result = (ContentTypeHeaderImpl)super.clone();
		result.m_mediaType = (MediaTypeImpl)m_mediaType.clone();
		return( result );
	}

	public
	String encodeBody()
	{
		// The parameters, when any exist, follow the media type after a semicolon; with none only
		// the media type is written.
		return( m_mediaType.encode() + ( hasParameters() ? ";" + m_parameters.encode() : "" ) );
	}

	/** The charset parameter, or null without one. */
	public
	String getCharset()
	{
		return( getParameterAsString( "charset" ) );
	}

	public
	String getContentSubType()
	{
		return( m_mediaType.getContentSubType() );
	}

	public
	String getContentType()
	{
		return( m_mediaType.getContentType() );
	}

}

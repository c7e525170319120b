package com.normetro.rtsp.header.impl;

/** One media range of an Accept header: type, subtype and parameters. */
public class AcceptHeaderImpl
	extends ParametersHeaderImpl
{

	private MediaTypeImpl m_mediaType = new MediaTypeImpl();

	public
	AcceptHeaderImpl()
	{
		super( "Accept" );
	}

	public
	String encodeBody()
	{
		return( m_mediaType.encode() + ( hasParameters() ? ";" + m_parameters.encode() : "" ) );
	}

	public
	void setContentSubType( String subtype )
	{
		m_mediaType.setContentSubType( subtype );
	}

	public
	void setContentType( String type )
	{
		m_mediaType.setContentType( type );
	}

}

package com.normetro.rtsp.header.impl;

/** One language range of an Accept-Language header, with its q value when one is set. */
public class AcceptLanguageHeaderImpl
	extends RTSPHeader
{

	private String m_languageRange;
	private float m_qValue = -1;

	public
	AcceptLanguageHeaderImpl()
	{
		super( "Accept-Language" );
	}

	protected
	String encodeBody()
	{
		return( m_languageRange + ( m_qValue < 0 ? "" : ";q=" + m_qValue ) );
	}

	public
	void setLanguageRange( String languageRange )
	{
		m_languageRange = languageRange;
	}

	/** A q value lies between 0 and 1. */
	public
	void setQValue( float qValue )
	{
		if( qValue < 0 || qValue > 1 )
			throw new IllegalArgumentException( "q " + qValue );
		m_qValue = qValue;
	}

}

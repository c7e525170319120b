/*
 * Content-Language header holding a Locale; only the locale's language part is written, so its
 * country and variant are dropped.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentLanguageHeader;

import java.util.Locale;

public class ContentLanguageHeaderImpl
	extends RTSPHeader
	implements ContentLanguageHeader
{

	private Locale m_contentLanguage;

	public
	ContentLanguageHeaderImpl()
	{
		super( "Content-Language" );
	}

	/** The language tag: the locale's language. */
	protected
	String encodeBody()
	{
		// Throws NullPointerException when no locale was set before encoding.
		return( m_contentLanguage.getLanguage() );
	}

	public
	void setContentLanguage( Locale contentLanguage )
	{
		m_contentLanguage = contentLanguage;
	}

}

package com.normetro.rtsp.header.impl;

/** One stream's entry of an RTP-Info header: its parameters (url, seq, rtptime). */
public class RTPInfoHeaderImpl
	extends ParametersHeaderImpl
{

	public
	RTPInfoHeaderImpl()
	{
		super( "RTP-Info" );
	}

	public
	String encodeBody()
	{
		return( m_parameters.encode() );
	}

}

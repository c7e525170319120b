/*
 * CSeq header holding the request sequence number, 0 until set, written as decimal text.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.CSeqHeader;

public class CSeqHeaderImpl
	extends RTSPHeader
	implements CSeqHeader
{

	private int m_sequenceNumber;

	public
	CSeqHeaderImpl()
	{
		super( "CSeq" );
	}

	protected
	String encodeBody()
	{
		return( String.valueOf( m_sequenceNumber ) );
	}

	public
	void setSequenceNumber( int sequenceNumber )
	{
		m_sequenceNumber = sequenceNumber;
	}

}

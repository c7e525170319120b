/*
 * Builds concrete headers behind the HeaderFactory interface, filling each from the arguments:
 * products into a Server header, one method as a Public option tag, a session id with a timeout
 * parameter, and a transport spec with optional port pairs. Callers get back only interface types.
 */
package com.normetro.rtsp.header.impl;

import com.normetro.rtsp.header.ContentTypeHeader;
import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.PublicHeader;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.util.NameValueList;

import java.text.ParseException;
import java.util.List;

public class HeaderFactoryImpl
	implements HeaderFactory
{

	public
	Header createServerHeader( List<String> products )
	{
		ServerHeaderImpl header = new ServerHeaderImpl();
		// Products are added in list order; an empty list gives a Server header with an empty
		// body.
		for( String product : products )
			header.addProduct( product );
		return( header );
	}

	public
	PublicHeader createPublicHeader( String method )
		throws ParseException
	{
		PublicHeaderImpl header = new PublicHeaderImpl();
		// A ParseException from setOptionTag passes straight out to the caller.
		header.setOptionTag( method );
		return( header );
	}

	public
	ContentTypeHeader createContentTypeHeader( String type, String subType )
	{
		return( new ContentTypeHeaderImpl( type, subType ) );
	}

	public
	Header createSessionHeader( String sessionId, int timeout )
	{
		SessionHeaderImpl header = new SessionHeaderImpl( sessionId );
		header.setParameter( "timeout", timeout );
		return( header );
	}

	public
	TransportHeader createTransportHeader( String transportProtocol, String profile, String lowerTransport,
		String castMode, int clientPortLow, int clientPortHigh, int serverPortLow, int serverPortHigh )
	{
		TransportHeaderImpl header = new TransportHeaderImpl( transportProtocol, profile, lowerTransport );
		NameValueList parameters = header.getParameters();
		// The cast mode is stored as a parameter name with a null value.
		parameters.setValue( castMode, null );
		// Only the low port is tested: client ports 8000 and 8001 give client_port 8000-8001,
		// while -1 leaves the parameter out and the high port is ignored.
		if( clientPortLow >= 0 )
			parameters.setValue( "client_port", clientPortLow + "-" + clientPortHigh );
		if( serverPortLow >= 0 )
			parameters.setValue( "server_port", serverPortLow + "-" + serverPortHigh );
		return( header );
	}

}

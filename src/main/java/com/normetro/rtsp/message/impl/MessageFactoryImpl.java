package com.normetro.rtsp.message.impl;

import com.normetro.rtsp.header.impl.RTSPHeader;
import com.normetro.rtsp.message.MessageFactory;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.Response;

public class MessageFactoryImpl implements MessageFactory {
	
	@Override
	public Response createResponse(final int statusCode, final Request request) {
		Response response = new Response(statusCode, reasonPhrase(statusCode));
		RTSPHeader cseq = (RTSPHeader)request.getHeader("CSeq");
		if (cseq != null)
			response.addHeader((RTSPHeader)cseq.clone());
		return response;
	} // end createResponse(int, Request)
	//
	/**
	 * The RFC 2326 reason phrase of the status codes the server sends; other codes get none.
	 */
	private static String reasonPhrase(final int statusCode) {
		switch (statusCode) {
			case 200:
				return "OK";
			case 500:
				return "Internal Server Error";
			default:
				return "";
		}
	} // end reasonPhrase(int)
} // end MessageFactoryImpl

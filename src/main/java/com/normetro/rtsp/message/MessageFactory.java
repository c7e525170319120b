package com.normetro.rtsp.message;

public interface MessageFactory {
	/**
	 * A response with the given status code to the request, carrying the request's CSeq.
	 */
	Response createResponse(int statusCode, Request request);
} // end MessageFactory

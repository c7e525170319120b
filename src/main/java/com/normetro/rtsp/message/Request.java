package com.normetro.rtsp.message;

import com.normetro.rtsp.address.URI;
import com.normetro.rtsp.header.impl.RequestLine;

public class Request extends Message implements Cloneable {
	
	private RequestLine m_requestLine;
	
	public Request() {} // end Request()
	//
	public String getMethod() {
		return m_requestLine.getMethod();
	} // end getMethod()
	//
	public RequestLine getRequestLine() {
		return m_requestLine;
	} // end getRequestLine()
	//
	public URI getRequestURI() {
		return m_requestLine.getURI();
	} // end getRequestURI()
	//
	@Override
	public String getRTSPVersion() {
		return m_requestLine.getRTSPVersion();
	} // end getRTSPVersion()
	//
	public void setRequestLine(final RequestLine requestLine) {
		m_requestLine = requestLine;
	} // end setRequestLine(RequestLine)
	//
	@Override
	public void setRTSPVersion(final String version) {
		m_requestLine = new RequestLine(getMethod(), getRequestURI(), version);
	} // end setRTSPVersion(String)
	//
	/**
	 * The request line followed by the encoded headers and content.
	 */
	@Override
	public String toString() {
		return m_requestLine.encode() + encode();
	} // end toString()
} // end Request

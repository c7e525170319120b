package com.normetro.rtsp.message;

public class Response extends Message implements Cloneable {
	
	private String m_rtspVersion = "RTSP/1.0";
	private final int m_statusCode;
	private final String m_reasonPhrase;
	
	public Response(final int statusCode, final String reasonPhrase) {
		m_statusCode = statusCode;
		m_reasonPhrase = reasonPhrase;
	} // end Response(int, String)
	//
	@Override
	public String getRTSPVersion() {
		return m_rtspVersion;
	} // end getRTSPVersion()
	//
	@Override
	public void setRTSPVersion(final String version) {
		m_rtspVersion = version;
	} // end setRTSPVersion(String)
	//
	/**
	 * The status line followed by the encoded headers and content.
	 */
	@Override
	public String toString() {
		return m_rtspVersion + " " + m_statusCode + " " + m_reasonPhrase + "\r\n" + encode();
	} // end toString()
} // end Response

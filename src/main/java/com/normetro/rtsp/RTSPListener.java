package com.normetro.rtsp;

import com.normetro.rtsp.message.Request;

/**
 * What the library's caller is told by a session; the caller hands it in.
 */
public interface RTSPListener {
	enum RTPChannel {
		AUDIO, VIDEO, INTERLEAVED
	}

	enum ProtocolChannel {
		RTP, RTCP
	}

	void rtspSessionCommandReceived(Session session, Request request);

	/** The session needs the media properties: the caller answers with setProperties. */
	void rtspSessionDescriptionNeeded(Session session);

	void rtspSessionStarted(Session session);
}

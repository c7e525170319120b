/*
 * Runs the server side of an RTSP session and forwards RTP and RTCP packets to the client once
 * playback starts. handleMessage answers each request and moves m_rtspState from IDLE through the
 * setup states to PLAYING or PAUSED; it picks UDP socket pairs or interleaving over the RTSP
 * connection. A description request that arrives before the properties exist is held, and
 * setProperties replays it. sourceData passes packets through a time-based queue that holds the
 * first ones after playback starts, and sourceDataInternal frames and sends them and updates the
 * counters that PrintStats and endSession log.
 */
package com.normetro.rtsp;

import android.util.Log;

import com.normetro.mimemessage.SDPMessage;
import com.normetro.mimemessage.SDPMessage.MediaDescription;
import com.normetro.mimemessage.sdp.fields.AttributeField;
import com.normetro.mimemessage.sdp.fields.BandwidthField;
import com.normetro.mimemessage.sdp.fields.ConnectionField;
import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.mimemessage.sdp.fields.OriginField;
import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.VersionField;
import com.normetro.network.Socket;
import com.normetro.rtsp.RTSPListener.ProtocolChannel;
import com.normetro.rtsp.RTSPListener.RTPChannel;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.TransportHeaderList;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.Response;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class ServerSession extends Session {
	public static final String LOG_TAG = decodeString("");
	/**
	 * Decoded text for methods, headers, SDP values and log messages; the branches and log calls
	 * use it by index, so reordering entries changes which text each branch compares against or
	 * emits.
	 */
	private final static String[] decodedStrings = {
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString(""), decodeString(""),
			decodeString(""), decodeString("") };
	/**
	 * Track identifiers: the setup branch matches a request URL by its ending against these, and
	 * the description branch appends them to a media attribute, so both must stay in step.
	 */
	private static String m_videoId = decodeString("");
	private static String m_audioId = decodeString("");
	/**
	 * Single entry passed to createServerHeader for the header added to every response.
	 */
	private final static List<String> SERVER = new ArrayList<String>();
	static {
		SERVER.add(decodeString(""));
	}

	/**
	 * Reverses the XOR obfuscation applied to the string constants.
	 */
	private static String decodeString(String encoded) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so index 0
		// and index 5 use the same key; an input of any length works, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 0x55);
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 0x4c);
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ 0x51);
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 0x60);
				break;
			default:
				chars[i] = (char) (chars[i] ^ 0x30);
				break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Helper class for implementing delayed delivery of packets
	 */
	private class DelayedBuffer {
		/**
		 * Absolute wall-clock deadline, set from currentTimeMillis() plus the requested delay at
		 * construction.
		 */
		private long expirationTimeMs;
		private RTPChannel channel;
		private ByteBuffer buffer;
		private ProtocolChannel protocol;

		public ByteBuffer getBuffer() {
			return buffer;
		}

		public RTPChannel getChannel() {
			return channel;
		}

		public ProtocolChannel getProtocol() {
			return protocol;
		}

		/**
		 * A packet in the playback queue, kept with the channel and protocol it arrived on so that
		 * sourceDataInternal can route it once its deadline passes.
		 */
		public DelayedBuffer(RTPChannel channel, ProtocolChannel protocol,
				ByteBuffer buffer, long delayMs) {
			this.channel = channel;
			this.buffer = buffer;
			this.protocol = protocol;
			this.expirationTimeMs = System.currentTimeMillis() + delayMs;
		}

		public boolean isDelayExpired(long refTimeMs) {
			// Inclusive test: a packet queued with zero delay counts as expired at the same
			// millisecond.
			return (expirationTimeMs <= refTimeMs);
		}

	}

	/**
	 * The m_total counters persist for the whole session, while m_nRxPkts, m_nRxFrames,
	 * m_nRxPktDropped and the m_nTx counters are cleared by resetStats.
	 */
	public int m_totalRxPkts;
	public int m_nRxPkts;
	public int m_nRxFrames;
	public int m_nTxPkts;
	public int m_nTxBytes;
	private boolean doLog = false;
	public int m_totalRxPktDropped;
	public int m_nRxPktDropped;
	/**
	 * Next video RTP sequence number expected, kept in 0..65535; 0 means no reference, so the next
	 * packet is taken as the new baseline without counting loss.
	 */
	public int m_expectedVideoSeqNum;
	private boolean m_disableAudio;
	/**
	 * Hold time for packets queued right after playback begins.
	 */
	private long m_JitterBufferDurationMs = 500;
	private LinkedList<DelayedBuffer> delayQueue;
	/**
	 * Deepest the queue has been since the last play request, used only for a log message.
	 */
	private int maxDelayQueueDepth;
	/**
	 * True from a play request until the first queued packet expires; while true, new packets get
	 * the full hold time.
	 */
	private boolean m_buffering;

	/**
	 * URL built by the setup branch and put into a header of the play response.
	 */
	private String m_playUrl;

	public String GetRequestURI() {
		return m_requestURI;
	}

	/**
	 * Description request waiting for properties; setProperties replays it and clears it.
	 */
	private Request m_describeRequest;

	protected static enum RtspState {
		IDLE, SETUP_VIDEO_COMPLETE, SETUP_AUDIO_COMPLETE, PLAYING, PAUSED
	}

	/**
	 * Counts video packets and detects gaps from the RTP header. An interleaved buffer whose
	 * second byte is the video channel id has a 4-byte framing prefix, so the sequence number sits
	 * at offset 6 and the marker byte at 5; a plain video packet uses offsets 2 and 1. Any other
	 * buffer is ignored.
	 */
	private void UpdateRxStats(RTPChannel channel, ByteBuffer buffer) {
		int RTP_SEQ_NUM_OFFSET = 2;
		if (!(channel == RTPChannel.INTERLEAVED && buffer.get(buffer
				.position() + 1) == (byte) VIDEO_CHANNEL_ID))
			if (channel != RTPChannel.VIDEO)
				return;
			else {
				RTP_SEQ_NUM_OFFSET = 2;
			}
		else {
			RTP_SEQ_NUM_OFFSET = 6; // RTP over RTSP Interleaved
		}
		m_totalRxPkts++;
		m_nRxPkts++;

		// The top bit of the byte before the sequence number is the RTP marker bit, counted here
		// as the end of a frame.
		int nMarker = (buffer.get(buffer.position() + RTP_SEQ_NUM_OFFSET - 1) & 0x80);
		if (nMarker == 0x80) {
			m_nRxFrames++;
		}

		int sequenceNumber = ((buffer.get(buffer.position() + RTP_SEQ_NUM_OFFSET) & 0xff) << 8)
				+ (buffer.get(buffer.position() + RTP_SEQ_NUM_OFFSET + 1) & 0xff);
		// Example: expected 100 and received 103 gives 3 dropped and a new expectation of 104. A
		// smaller number, such as 98 after 100, gives a negative count that is not added, but the
		// expectation still moves to 99.
		if (m_expectedVideoSeqNum != sequenceNumber) {
			if (m_expectedVideoSeqNum != 0) {
				Log.d(LOG_TAG, decodedStrings[56] + sequenceNumber
						+ decodedStrings[57] + m_expectedVideoSeqNum);
				int nPacketsDropped = sequenceNumber - m_expectedVideoSeqNum;
				if (nPacketsDropped > 0) {
					m_totalRxPktDropped += nPacketsDropped;
					m_nRxPktDropped += nPacketsDropped;
				}
			}
			m_expectedVideoSeqNum = sequenceNumber + 1;
		} else {
			m_expectedVideoSeqNum++;
		}

		// Keeps the value in 16 bits, so after 65535 the expectation becomes 0, which the next
		// call treats as having no reference.
		m_expectedVideoSeqNum = m_expectedVideoSeqNum & 0xFFFF;
	}

	public ServerSession(com.normetro.core.Thread thread,
			Socket receiveSocket, Socket sendSocket, RTSPListener listener,
			boolean disableAudio) {
		// All counters and the queue start empty; the state begins at IDLE through its field
		// initializer.
		super(thread, receiveSocket, sendSocket, listener);
		m_disableAudio = disableAudio;
		m_totalRxPkts = 0;
		m_nRxPkts = 0;
		m_expectedVideoSeqNum = 0;
		m_totalRxPktDropped = m_nRxPktDropped = 0;
		delayQueue = new LinkedList<DelayedBuffer>();
		maxDelayQueueDepth = 0;
		m_buffering = false;
	}

	private static final SecureRandom sessionIdRandom = new SecureRandom();

	/**
	 * Concatenates the current time in milliseconds with two random longs whose sign bit is masked
	 * off, so the id holds decimal digits only; synchronized because the generator is shared by
	 * all sessions.
	 */
	private static synchronized String generateSessionId() {
		String id = Long.toString(System.currentTimeMillis())
				+ Long.toString(sessionIdRandom.nextLong() & Long.MAX_VALUE)
				+ Long.toString(sessionIdRandom.nextLong() & Long.MAX_VALUE);
		return id;
	}

	private RtspState m_rtspState = RtspState.IDLE;

	private String m_requestURI = null;

	/**
	 * Same reset as endSession but without the statistics log; used after a failed request or a
	 * failed send.
	 */
	private void release() {
		m_rtspState = RtspState.IDLE;
		super.endSession();
	}

	/**
	 * Average bytes per sent packet uses integer division, for example 13,000 bytes over 10
	 * packets gives 1300; the check skips the division when nothing has been sent.
	 */
	public void PrintStats(long timestampMs) {
		Log.d(LOG_TAG, decodedStrings[60] + m_nTxPkts);

		if (m_nTxPkts > 0)
			Log.d(LOG_TAG, decodedStrings[61] + m_nTxBytes / m_nTxPkts);
	}

	@Override
	public void endSession() {
		Log.d(LOG_TAG, decodedStrings[59] + m_totalRxPkts + decodedStrings[58]
				+ m_totalRxPktDropped);
		// Setting IDLE first makes any packet that still arrives skip sending in
		// sourceDataInternal.
		m_rtspState = RtspState.IDLE;
		super.endSession();
	}

	/**
	 * Answers one request by comparing its method with the decoded names. A 200 response with the
	 * server header is built first, and each branch adds to it; any exception turns it into a 500
	 * and ends the session. Non-request messages are ignored. remoteAddress is used only by the
	 * UDP setup path, which lets the replay from setProperties pass null.
	 */
	public void handleMessage(Message msg, InetSocketAddress remoteAddress) {
		boolean sendResponse = true;
		boolean sessionStarted = false;
		Response response = null;
		if (msg instanceof Request) {
			Request request = (Request) msg;
			try {
				response = m_messageFactory.createResponse(200,
						request);
				response.addHeader(m_headerFactory.createServerHeader(SERVER));

				String method = request.getMethod();
				// This branch lists five supported methods in Public headers and notifies the
				// listener; it also records the first request URI if none has been stored yet.
				if (method.equals(decodedStrings[20])) {
					if (m_requestURI == null) {
						m_requestURI = request.getRequestURI().toString();
					}

					response.addHeader(m_headerFactory
							.createPublicHeader(decodedStrings[0]));
					response.addHeader(m_headerFactory
							.createPublicHeader(decodedStrings[30]));
					response.addHeader(m_headerFactory
							.createPublicHeader(decodedStrings[28]));
					response.addHeader(m_headerFactory
							.createPublicHeader(decodedStrings[15]));
					response.addHeader(m_headerFactory
							.createPublicHeader(decodedStrings[8]));
					m_listener.rtspSessionCommandReceived(this, request);
				}

				else if (method.equals(decodedStrings[0])) {
					if (m_requestURI == null) {
						m_requestURI = request.getRequestURI().toString();
					}

					// The listener gets a chance to fill m_properties synchronously; if it still
					// has none, the request is held.
					if (m_properties == null) {
						m_listener.rtspSessionDescriptionNeeded(this);
					}

					if (m_properties == null) {
						// do not complete request until device provides
						// properties; the response is sent once they arrive
						Log.d(LOG_TAG, decodedStrings[23]);
						m_describeRequest = request;
						sendResponse = false;
						// The finally block still runs, but sendResponse is false, so nothing is
						// sent until setProperties replays this request.
						return;
					}

					// create SDP message
					SDPMessage sdp = new SDPMessage();

					sdp.addGenericField(new VersionField());

					OriginField originField = new OriginField();
					// The current time in milliseconds serves as both SDP session id and version,
					// and it is also appended to a session-level attribute below.
					long sessionId = System.currentTimeMillis();
					originField.setSessionId(sessionId);
					originField.setSessionVersion(sessionId);
					originField.setAddress(m_recvSocket
							.getLocalAddress().getAddress().getHostAddress());
					sdp.addGenericField(originField);

					SessionNameField sessionNameField = new SessionNameField();
					sessionNameField.setSessionName(decodedStrings[26]);
					sdp.addGenericField(sessionNameField);

					ConnectionField connectionField = new ConnectionField();
					connectionField.setAddress(decodedStrings[45]);
					sdp.addGenericField(connectionField);

					sdp.addGenericField(new TimeField());

					AttributeField attrField = new AttributeField();
					attrField.setAttributeField(decodedStrings[38]);
					sdp.addGenericField(attrField);

					attrField = new AttributeField();
					attrField.setAttributeField(decodedStrings[46]);
					sdp.addGenericField(attrField);

					attrField = new AttributeField();
					attrField.setAttributeField(decodedStrings[1] + sessionId);
					sdp.addGenericField(attrField);

					String property = (String) m_properties
							.get(decodedStrings[13]);
					// The video media line is added only when this property is non-empty. Its
					// payload format is the text before the first space, so a trimmed value with
					// no space makes substring throw, and the request is answered with 500.
					if (property != null && property.length() > 0) {
						property = property.trim();
						MediaDescription mediaDesc = new SDPMessage.MediaDescription();

						MediaDescriptionField mediaField = new MediaDescriptionField();
						mediaField.setMedia(decodedStrings[6]);
						// The SDP port is 0 because real ports are chosen during setup.
						mediaField.setPort(0); // port will be assigned when
												// media recieves setup command
						mediaField
								.addFormat(property.substring(0,
										property.indexOf(' ')));
						mediaDesc.addField(mediaField);

						BandwidthField bWField = new BandwidthField();
						// Bandwidth values here (1536 for video, 16 for audio) are written as
						// given, with no conversion.
						bWField.setBandwidth(1536);
						mediaDesc.addField(bWField);

						attrField = new AttributeField();
						attrField.setAttributeField(decodedStrings[29]
								+ property);
						mediaDesc.addField(attrField);

						attrField = new AttributeField();
						// Ties this media section to the URL suffix that the setup branch matches.
						attrField.setAttributeField(decodedStrings[22]
								+ m_videoId);
						mediaDesc.addField(attrField);

						property = (String) m_properties
								.get(decodedStrings[21]);
						if (property != null && property.length() > 0) {
							attrField = new AttributeField();
							attrField.setAttributeField(decodedStrings[18]
									+ property);
							mediaDesc.addField(attrField);
						}

						property = (String) m_properties.get(decodedStrings[7]);
						if (property != null && property.length() > 0) {
							attrField = new AttributeField();
							attrField.setAttributeField(decodedStrings[33]
									+ property);
							mediaDesc.addField(attrField);
						}

						sdp.addMediaDescription(mediaDesc);
					}

					// The audio section follows the same pattern as video: it is built only from a
					// non-empty property, and its format is the text before the first space.
					property = (String) m_properties.get(decodedStrings[31]);
					if (property != null && property.length() > 0) {
						property = property.trim();
						MediaDescription mediaDesc = new SDPMessage.MediaDescription();

						MediaDescriptionField mediaField = new MediaDescriptionField();
						mediaField.setMedia(decodedStrings[47]);
						mediaField.setPort(0); // port will be assigned when
												// media receives setup command
						mediaField
								.addFormat(property.substring(0,
										property.indexOf(' ')));
						mediaDesc.addField(mediaField);

						BandwidthField bWField = new BandwidthField();
						bWField.setBandwidth(16);
						mediaDesc.addField(bWField);

						attrField = new AttributeField();
						attrField.setAttributeField(decodedStrings[29]
								+ property);
						mediaDesc.addField(attrField);
						attrField = new AttributeField();
						attrField.setAttributeField(decodedStrings[22]
								+ m_audioId);
						mediaDesc.addField(attrField);

						property = (String) m_properties
								.get(decodedStrings[4]);
						if (property != null && property.length() > 0) {
							attrField = new AttributeField();
							attrField.setAttributeField(decodedStrings[18]
									+ property);
							mediaDesc.addField(attrField);
						}

						property = (String) m_properties
								.get(decodedStrings[37]);
						if (property != null && property.length() > 0) {
							attrField = new AttributeField();
							attrField.setAttributeField(decodedStrings[2]
									+ property);
							mediaDesc.addField(attrField);
						}

						sdp.addMediaDescription(mediaDesc);
					}

					// The SDP is attached with a content type built from two decoded parts.
					response.setContent(sdp, m_headerFactory
							.createContentTypeHeader(decodedStrings[39],
									decodedStrings[9]));

				}

				else if (method.equals(decodedStrings[30])) {

					// The session id is generated once per session, so a second setup for the
					// other track reuses it.
					if (m_sessionId == null) {
						m_sessionId = generateSessionId();
					}
					String url = request.getRequestLine().getURI().toString();
					// The play URL is derived from the setup URL by replacing one decoded fragment
					// with another, unless the URL already contains the target.
					if (!url.contains(decodedStrings[14])) {
						m_playUrl = url.replace(decodedStrings[19],
								decodedStrings[14]);
					} else
						m_playUrl = url;

					response.addHeader(m_headerFactory.createSessionHeader(
							m_sessionId, m_sessionTimeout));

					// Only the first transport in the request's list is used; a missing one is
					// reported as an IOException, which becomes a 500.
					TransportHeader transport = (TransportHeader) ((TransportHeaderList) request
							.getHeader(decodedStrings[43])).getFirst();
					if (transport == null) {
						Log.d(LOG_TAG, decodedStrings[32]);
						throw new IOException(decodedStrings[11]);
					}
					// An absent lower transport or one equal to decodedStrings[3] selects UDP. A
					// socket pair is aimed at the client's low port, and the server's RTP port is
					// the local port of the first socket. The track is chosen by URL suffix, and
					// an unknown suffix throws.
					if (transport.getLowerTransport() == null
							|| transport.getLowerTransport().equals(
									decodedStrings[3])) {
						int portLow = transport.getClientPortLow();
						int serverPort;
						if (url.endsWith(m_audioId)) {
							m_audioSocketPair = createUDPSocketPair(new InetSocketAddress(
									remoteAddress.getAddress()
											.getHostAddress(),
									portLow));
							serverPort = m_audioSocketPair[0]
									.getLocalAddress().getPort();
							m_rtspState = RtspState.SETUP_AUDIO_COMPLETE;
						} else if (url.endsWith(m_videoId)) {
							m_videoSocketPair = createUDPSocketPair(new InetSocketAddress(
									remoteAddress.getAddress()
											.getHostAddress(),
									portLow));
							serverPort = m_videoSocketPair[0]
									.getLocalAddress().getPort();
							m_rtspState = RtspState.SETUP_VIDEO_COMPLETE;
						} else {
							Log.d(LOG_TAG, decodedStrings[48] + url);
							throw new IOException(decodedStrings[5] + url);
						}

						// The reply echoes client ports portLow and portLow+1 and offers the
						// server pair as serverPort and serverPort+1, matching RTP on the even
						// socket and RTCP on the next.
						transport = m_headerFactory.createTransportHeader(
								decodedStrings[17], decodedStrings[10],
								decodedStrings[3], decodedStrings[40],
								portLow, portLow + 1, serverPort,
								serverPort + 1);
						response.addHeader(transport);
					} else if (transport.getLowerTransport().equals(
							decodedStrings[25])) {
						int protocolChannelId;
						if (url.endsWith(m_audioId)) {
							protocolChannelId = AUDIO_CHANNEL_ID;
							m_rtspState = RtspState.SETUP_AUDIO_COMPLETE;
						} else if (url.endsWith(m_videoId)) {
							protocolChannelId = VIDEO_CHANNEL_ID;
							m_rtspState = RtspState.SETUP_VIDEO_COMPLETE;
						} else {
							Log.d(LOG_TAG, decodedStrings[48] + url);
							throw new IOException(decodedStrings[5] + url);
						}
						transport = m_headerFactory.createTransportHeader(
								decodedStrings[17], decodedStrings[10],
								decodedStrings[25], decodedStrings[40],
								-1, -1, -1, -1);
						transport.setParameter(decodedStrings[24],
								protocolChannelId + ""
										+ (protocolChannelId + 1));
						response.addHeader(transport);
						// Any other lower transport leaves the response without a transport header
						// and the state unchanged.
						m_interleaved = true;
					}

					// The framing headers are allocated after each interleaved setup;
					// sourceDataInternal fills in bytes 1 to 3 for every packet.
					if (m_interleaved) {
						// '$' marks RTP data interleaved in the RTSP stream
						m_audioHeaderBuffer = ByteBuffer.allocate(4);
						m_audioHeaderBuffer.put(0, (byte) 36);
						m_videoHeaderBuffer = ByteBuffer.allocate(4);
						m_videoHeaderBuffer.put(0, (byte) 36);
					}

				}

				else if (method.equals(decodedStrings[28])) {
					response.addHeader(m_headerFactory.createSessionHeader(
							m_sessionId, m_sessionTimeout));
					// These headers reuse the session header and put m_playUrl between two decoded
					// pieces; if no setup came first, m_sessionId and m_playUrl may still be null.
					response.addHeader(decodedStrings[35], decodedStrings[34]
							+ m_playUrl + decodedStrings[12]);
					response.addHeader(decodedStrings[27], decodedStrings[42]);
					response.addHeader(decodedStrings[16], decodedStrings[41]);
					// Restarting playback empties the queue and turns buffering on, so the first
					// packets after this are held for the full jitter duration.
					delayQueue.clear();
					maxDelayQueueDepth = 0;
					m_buffering = true;
					m_rtspState = RtspState.PLAYING;
					// Makes the finally block notify the listener only after the 200 response has
					// been sent.
					sessionStarted = true;
				}

				else if (method.equals(decodedStrings[15])) {
					response.addHeader(m_headerFactory.createSessionHeader(
							m_sessionId, m_sessionTimeout));
					m_rtspState = RtspState.PAUSED;
					m_listener.rtspSessionCommandReceived(this, request);
					// Resetting to 0 stops the gap after resuming from being counted as lost
					// packets.
					m_expectedVideoSeqNum = 0;
				}

				else if (method.equals(decodedStrings[8])) {
					// This branch sends no response; setting IDLE stops forwarding, and clearing
					// the queue drops packets that are still held.
					sendResponse = false; // no response for this request
					m_rtspState = RtspState.IDLE;
					delayQueue.clear();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.d(LOG_TAG, decodedStrings[36], ex);
				response = null;
			} finally {
				// Responses are sent only here, so every branch that sets sendResponse to false
				// skips both the send and the session release.
				if (sendResponse) {
					boolean releaseSession = false;
					try {
						if (response == null) {
							response = m_messageFactory.createResponse(500,
									request);
							releaseSession = true;
						}

						send(response);
						if (sessionStarted)
							m_listener.rtspSessionStarted(this);
					} catch (Exception ex) {
						ex.printStackTrace();
						Log.d(LOG_TAG, decodedStrings[44], ex);
						releaseSession = true;
					}
					if (releaseSession) {
						release();
					}
				}
			}
		}
	}

	@Override
	public void setProperties(Properties properties) {
		super.setProperties(properties);
		if (m_describeRequest != null) {
			// respond to waiting describe request
			handleMessage(m_describeRequest, null);
			m_describeRequest = null;
		}
	}

	public void sourceData(RTPChannel channel, ProtocolChannel protocolChannel,
			ByteBuffer buffer) {
		// While playing, packets go through the queue until it is empty and buffering has ended;
		// after that they go straight through. In any other state, sourceDataInternal is called
		// directly and only logs.
		if (m_rtspState == RtspState.PLAYING) {
			if (m_buffering || delayQueue.size() > 0) {
				long delayMs = 0;
				// Only packets queued during buffering get the hold time; later ones get 0 but
				// wait behind earlier ones, which keeps arrival order. For example, packets queued
				// between 0 and 400 ms expire between 500 and 900 ms.
				if (m_buffering) {
					delayMs = m_JitterBufferDurationMs;
				}
				delayQueue.add(new DelayedBuffer(channel, protocolChannel,
						buffer, delayMs));
				if (delayQueue.size() > maxDelayQueueDepth)
					maxDelayQueueDepth = delayQueue.size();

				long now = System.currentTimeMillis();
				// The queue drains only when a new packet arrives: each expired head is sent in
				// order, and the loop stops at the first unexpired one. The first expiry ends
				// buffering.
				for (DelayedBuffer pBuffer = delayQueue.peek(); pBuffer != null
						&& pBuffer.isDelayExpired(now); pBuffer = delayQueue
						.peek()) {
					if (m_buffering)
						if (doLog)
							Log.d(LOG_TAG, decodedStrings[55]
									+ maxDelayQueueDepth);
					m_buffering = false;
					delayQueue.poll();
					sourceDataInternal(pBuffer.getChannel(),
							pBuffer.getProtocol(), pBuffer.getBuffer());
				}
			} else {
				sourceDataInternal(channel, protocolChannel, buffer);
			}
		} else
			sourceDataInternal(channel, protocolChannel, buffer);

	}

	/**
	 * Frames and sends one packet for the chosen transport, and counts it only if no send threw.
	 * Errors, including an unknown channel id, are caught and logged by channel, so callers never
	 * see an exception.
	 */
	public void sourceDataInternal(RTPChannel channel,
			ProtocolChannel protocolChannel, ByteBuffer buffer) {
		try {
			if (m_rtspState == RtspState.PLAYING) {
				// Counting happens before sending, so a packet whose send then fails still counts
				// as received.
				UpdateRxStats(channel, buffer);
				// Bytes are counted from what remains in the buffer before sending, because the
				// send may move its position.
				int bytesSent = buffer.limit() - buffer.position();
				if (m_interleaved) { // RTP packets embedded in RTSP protocol
					if (channel == RTPChannel.AUDIO) {
						if (!m_disableAudio) {
							// high byte of packet length
							m_audioHeaderBuffer.put(2,
									(byte) (buffer.limit() >> 8));
							// low byte of packet length
							m_audioHeaderBuffer.put(3,
									(byte) (buffer.limit() & 0xFF));
							// A null protocol channel is treated as RTCP, so the header gets the
							// channel id plus one.
							if (protocolChannel != null
									&& protocolChannel == ProtocolChannel.RTP)
								m_audioHeaderBuffer.put(1,
										(byte) AUDIO_CHANNEL_ID);
							else
								// RTCP
								m_audioHeaderBuffer.put(1,
										(byte) (AUDIO_CHANNEL_ID + 1));
							// The 4-byte header and the payload go out as two separate sends on
							// the RTSP connection.
							m_sendSocket.send(m_audioHeaderBuffer);
							m_sendSocket.send(buffer);
						} else {
							// audio disabled, free buffer immediately
							buffer.clear();
						}
					} else if (channel == RTPChannel.VIDEO) {
						// high byte of packet length
						m_videoHeaderBuffer.put(2, (byte) (buffer.limit() >> 8));
						// low byte of packet length
						m_videoHeaderBuffer.put(3,
								(byte) (buffer.limit() & 0xFF));
						if (protocolChannel != null
								&& protocolChannel == ProtocolChannel.RTP)
							m_videoHeaderBuffer.put(1, (byte) VIDEO_CHANNEL_ID);
						else
							// RTCP
							m_videoHeaderBuffer.put(1,
									(byte) (VIDEO_CHANNEL_ID + 1));
						m_sendSocket.send(m_videoHeaderBuffer);
						m_sendSocket.send(buffer);
					} else
						m_sendSocket.send(buffer);
				} else { // RTP packets in each own UDP stream
					if (channel == RTPChannel.AUDIO) {
						if (!m_disableAudio) {
							// Over UDP, index 0 of each socket pair carries RTP and index 1
							// carries RTCP, matching the ports offered during setup.
							if (protocolChannel != null
									&& protocolChannel == ProtocolChannel.RTP)
								m_audioSocketPair[0].send(buffer); // RTP
							else
								// RTCP
								m_audioSocketPair[1].send(buffer);
						} else {
							// audio disabled, free buffer immediately
							buffer.clear();
						}
					} else if (channel == RTPChannel.VIDEO) {
						if (protocolChannel != null
								&& protocolChannel == ProtocolChannel.RTP)
							m_videoSocketPair[0].send(buffer); // RTP
						else
							// RTCP
							m_videoSocketPair[1].send(buffer);
					} else { // can not distinguish between audio and video, try
								// to figure it out from channel ID
						ByteBuffer bufferSlice = buffer.slice();

						byte channelID = bufferSlice.get(1);

						bufferSlice.position(4);
						if (channelID == (byte) VIDEO_CHANNEL_ID) {
							m_videoSocketPair[0].send(bufferSlice);
						} else if (channelID == (byte) AUDIO_CHANNEL_ID) {
							if (!m_disableAudio) {
								m_audioSocketPair[0].send(bufferSlice);
							} else {
								// disable audio, free buffers immediately
								bufferSlice.clear();
							}
						} else if (channelID == (byte) (VIDEO_CHANNEL_ID + 1)) {
							m_videoSocketPair[1].send(bufferSlice);
						} else if (channelID == (byte) (AUDIO_CHANNEL_ID + 1)) {
							if (!m_disableAudio) {
								m_audioSocketPair[1].send(bufferSlice);
							} else {
								// disable audio, free buffers immediately
								bufferSlice.clear();
							}
						} else {
							Log.d(LOG_TAG, decodedStrings[49] + channelID);
							throw new IOException(decodedStrings[52]);
						}
					}
				}
				m_nTxPkts++;
				m_nTxBytes += bytesSent;
			} else if (m_totalRxPkts == 0)
				Log.d(LOG_TAG, decodedStrings[50] + m_rtspState
						+ decodedStrings[53] + buffer.limit());
		} catch (Exception ex) {
			if (channel == null) {
				Log.d(LOG_TAG, decodedStrings[54]);
			} else {
				Log.d(LOG_TAG, decodedStrings[51] + channel);
			}
		}
	}

	/**
	 * Clears the per-interval counters but leaves the session totals and the expected sequence
	 * number as they are.
	 */
	public void resetStats() {
		m_nTxPkts = 0;
		m_nTxBytes = 0;
		m_nRxFrames = 0;
		m_nRxPktDropped = m_nRxPkts = 0;
	}
}

package com.normetro.rtsp;

import com.normetro.network.Socket;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.impl.HeaderFactoryImpl;
import com.normetro.rtsp.message.Message;
import com.normetro.rtsp.message.MessageFactory;
import com.normetro.rtsp.message.impl.MessageFactoryImpl;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * An RTSP session on one connection: it sends its messages on the send socket and opens the
 * UDP socket pairs its media streams go out on.
 */
public abstract class Session {
	/** Interleaved channel ids; RTCP goes on the id after each. */
	public static final int VIDEO_CHANNEL_ID = 0;
	public static final int AUDIO_CHANNEL_ID = 2;

	protected MessageFactory m_messageFactory;
	protected HeaderFactory m_headerFactory;
	protected RTSPListener m_listener;
	protected Properties m_properties;
	protected com.normetro.core.Thread m_thread;
	protected Socket m_recvSocket;
	protected Socket m_sendSocket;
	protected String m_sessionId;
	/** Seconds. */
	protected int m_sessionTimeout = 60;
	protected Socket[] m_audioSocketPair;
	protected Socket[] m_videoSocketPair;
	protected boolean m_interleaved;
	protected ByteBuffer m_audioHeaderBuffer;
	protected ByteBuffer m_videoHeaderBuffer;

	public Session(com.normetro.core.Thread thread, Socket recvSocket, Socket sendSocket, RTSPListener listener) {
		m_thread = thread;
		m_recvSocket = recvSocket;
		m_sendSocket = sendSocket;
		m_listener = listener;
		RtspFactory factory = RtspFactory.getInstance();
		m_messageFactory = factory.createMessageFactory();
		if (m_messageFactory == null)
			m_messageFactory = new MessageFactoryImpl();
		m_headerFactory = factory.createHeaderFactory();
		if (m_headerFactory == null)
			m_headerFactory = new HeaderFactoryImpl();
	}

	/** Closes the socket pairs the session opened. */
	public void endSession() {
		close(m_audioSocketPair);
		close(m_videoSocketPair);
		m_audioSocketPair = null;
		m_videoSocketPair = null;
	}

	private static void close(Socket[] pair) {
		if (pair == null)
			return;
		for (Socket socket : pair) {
			try {
				socket.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	public void setProperties(Properties properties) {
		m_properties = properties;
	}

	/**
	 * Two UDP sockets on consecutive local ports (the first even), reachable over loopback, sending to
	 * the client's RTP port and the port after it (RTCP).
	 */
	protected Socket[] createUDPSocketPair(InetSocketAddress client) throws IOException {
		while (true) {
			DatagramChannel rtp = DatagramChannel.open().bind(new InetSocketAddress(0));
			int port = ((InetSocketAddress) rtp.getLocalAddress()).getPort();
			if (port % 2 == 0) {
				DatagramChannel rtcp = DatagramChannel.open();
				try {
					rtcp.bind(new InetSocketAddress(port + 1));
					rtp.connect(client);
					rtcp.connect(new InetSocketAddress(client.getAddress(), client.getPort() + 1));
					return new Socket[] { new Socket(rtp), new Socket(rtcp) };
				} catch (BindException e) {
					rtcp.close();
				}
			}
			rtp.close();
		}
	}

	public void send(Message message) throws IOException {
		m_sendSocket.send(ByteBuffer.wrap(message.toString().getBytes(StandardCharsets.UTF_8)));
	}
}

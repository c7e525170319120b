package com.normetro.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.DatagramChannel;
import java.nio.channels.NetworkChannel;
import java.nio.channels.SocketChannel;

/**
 * A connected socket that sends buffers: TCP for an RTSP connection, UDP for an RTP or RTCP stream.
 */
public class Socket {
	private final ByteChannel m_channel;

	public Socket(SocketChannel channel) {
		m_channel = channel;
	}

	/** The channel must be connected to the peer it sends to. */
	public Socket(DatagramChannel channel) {
		m_channel = channel;
	}

	public void close() throws IOException {
		m_channel.close();
	}

	public InetSocketAddress getLocalAddress() throws IOException {
		return (InetSocketAddress) ((NetworkChannel) m_channel).getLocalAddress();
	}

	/**
	 * Sends the buffer's remaining bytes (one datagram over UDP). The buffer's position is left as it was,
	 * since callers send the same header buffer again after changing its bytes.
	 */
	public synchronized void send(ByteBuffer buffer) throws IOException {
		ByteBuffer data = buffer.duplicate();
		while (data.hasRemaining())
			m_channel.write(data);
	}
}

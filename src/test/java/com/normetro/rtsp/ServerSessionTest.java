package com.normetro.rtsp;

import static org.junit.Assert.*;

import com.normetro.core.Thread;
import com.normetro.network.Socket;
import com.normetro.rtsp.RTSPListener.ProtocolChannel;
import com.normetro.rtsp.RTSPListener.RTPChannel;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.impl.RTSPHeader;
import com.normetro.rtsp.header.impl.RequestLine;
import com.normetro.rtsp.message.MessageTest;
import com.normetro.rtsp.message.Request;
import com.normetro.rtsp.message.impl.MessageFactoryImpl;
import com.normetro.rtsp.parser.HeaderParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.ServerSocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Also the README's library example: run it with mvn -B test -Dtest=ServerSessionTest#example */
@RunWith(RobolectricTestRunner.class)
public class ServerSessionTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final List<Request> m_commands = new ArrayList<Request>();
    private boolean m_fail;
    private java.net.Socket m_client;
    private ServerSession m_session;

    /** The test's own listener: it records each command, or throws when told to. */
    private final RTSPListener m_listener = new RTSPListener() {
        public void rtspSessionCommandReceived(Session session, Request request) {
            if (m_fail)
                throw new IllegalStateException("listener fails");
            m_commands.add(request);
        }

        public void rtspSessionDescriptionNeeded(Session session) {
        }

        public void rtspSessionStarted(Session session) {
        }
    };

    @Before
    public void connect() throws Exception {
        ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress(LOOPBACK, 0));
        m_client = new java.net.Socket(LOOPBACK, server.socket().getLocalPort());
        m_client.setSoTimeout(5000);
        Socket socket = new Socket(server.accept());
        server.close();
        m_session = new ServerSession(new Thread(), socket, socket, m_listener, false);
    }

    @After
    public void close() throws Exception {
        m_client.close();
    }

    private String answer(Request request) throws Exception {
        m_session.handleMessage(request, new InetSocketAddress(LOOPBACK, m_client.getLocalPort()));
        byte[] buffer = new byte[4096];
        InputStream in = m_client.getInputStream();
        return new String(buffer, 0, in.read(buffer), "UTF-8");
    }

    /** A parsed header, a response built from it, and the session's answers read back over loopback. */
    @Test
    public void example() throws Exception {
        RTSPHeader cseq = (RTSPHeader) HeaderParser.parseRTSPHeader("CSeq: 2\r\n");
        System.out.print("parsed header:\n" + cseq.encode());
        Request request = new Request();
        request.setRequestLine(new RequestLine("", new URIImpl("rtsp://127.0.0.1/live")));
        request.addHeader(cseq);
        System.out.print("built response:\n" + new MessageFactoryImpl().createResponse(200, request));

        // the method names the session compares with are hidden (empty): a request with an empty method
        // takes the first branch (Public headers, whose name is hidden, and the listener is told)
        String answer = answer(request);
        System.out.print("session's answer:\n" + answer);
        assertEquals("RTSP/1.0 200 OK\r\nCSeq: 2\r\nServer: \r\n: \r\nContent-Length: 0\r\n", answer);
        assertEquals(1, m_commands.size());
        // any named method matches no branch: only the Server header is added
        answer = answer(MessageTest.request("DESCRIBE", 3));
        System.out.print("session's answer:\n" + answer);
        assertEquals("RTSP/1.0 200 OK\r\nCSeq: 3\r\nServer: \r\nContent-Length: 0\r\n", answer);
        assertEquals(1, m_commands.size());
    }

    /** RTP goes out only while playing; a failing request gets a 500 and releases the session and its sockets. */
    @Test
    public void sendsRtpWhilePlayingAndReleasesOnFailure() throws Exception {
        DatagramChannel rtp = DatagramChannel.open().bind(new InetSocketAddress(LOOPBACK, 0));
        m_session.m_videoSocketPair = m_session.createUDPSocketPair((InetSocketAddress) rtp.getLocalAddress());
        assertEquals(m_session.m_videoSocketPair[0].getLocalAddress().getPort() + 1,
            m_session.m_videoSocketPair[1].getLocalAddress().getPort());
        m_session.sourceData(RTPChannel.VIDEO, ProtocolChannel.RTP, ByteBuffer.wrap(new byte[] { 1, 2, 3, 4 }));
        // PLAY cannot be reached through handleMessage, as its method name is hidden like the others
        Field state = ServerSession.class.getDeclaredField("m_rtspState");
        state.setAccessible(true);
        state.set(m_session, ServerSession.RtspState.PLAYING);
        m_session.sourceData(RTPChannel.VIDEO, ProtocolChannel.RTP, ByteBuffer.wrap(new byte[] { 5, 6, 7, 8 }));
        ByteBuffer received = ByteBuffer.allocate(16);
        rtp.receive(received);
        assertArrayEquals(new byte[] { 5, 6, 7, 8 }, Arrays.copyOf(received.array(), received.position()));

        m_fail = true;
        assertEquals("RTSP/1.0 500 Internal Server Error\r\nCSeq: 4\r\nContent-Length: 0\r\n",
            answer(MessageTest.request("", 4)));
        assertNull(m_session.m_videoSocketPair);
        m_session.sourceData(RTPChannel.VIDEO, ProtocolChannel.RTP, ByteBuffer.wrap(new byte[] { 9, 9, 9, 9 }));
        rtp.configureBlocking(false);
        java.lang.Thread.sleep(200);
        received.clear();
        assertNull(rtp.receive(received));
        rtp.close();
    }
}

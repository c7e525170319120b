package com.normetro.rtsp.message;

import static org.junit.Assert.*;

import com.normetro.mimemessage.SDPMessage;
import com.normetro.mimemessage.sdp.fields.VersionField;
import com.normetro.rtsp.address.URIImpl;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.TransportHeader;
import com.normetro.rtsp.header.impl.*;
import com.normetro.rtsp.message.impl.MessageFactoryImpl;
import com.normetro.rtsp.parser.HeaderParser;

import java.text.ParseException;
import org.junit.Test;

public class MessageTest {
    private final HeaderFactory m_headers = new HeaderFactoryImpl();

    public static Request request(String method, int cseq) throws ParseException {
        Request request = new Request();
        request.setRequestLine(new RequestLine(method, new URIImpl("rtsp://127.0.0.1/live")));
        request.addHeader(HeaderParser.parseRTSPHeader("CSeq: " + cseq + "\r\n"));
        return request;
    }

    /** A response carries the request's CSeq, typed and named headers and an SDP body; a clone is its own copy. */
    @Test
    public void buildsAndEncodesAResponse() throws ParseException {
        Request request = request("DESCRIBE", 5);
        assertEquals("DESCRIBE rtsp://127.0.0.1/live RTSP/1.0\r\nCSeq: 5\r\nContent-Length: 0\r\n", request.toString());
        Response response = new MessageFactoryImpl().createResponse(200, request);
        response.addHeader(m_headers.createSessionHeader("42", 60));
        response.addHeader("Range", "npt=0-");
        SDPMessage sdp = new SDPMessage();
        sdp.addGenericField(new VersionField());
        response.setContent(sdp, m_headers.createContentTypeHeader("application", "sdp"));
        // an extension header ends in its hidden suffix, the media type joins with a hidden "",
        // and the blank line after the headers is hidden too
        String encoded = "RTSP/1.0 200 OK\r\nCSeq: 5\r\nSession: 42;timeout=60\r\nRange: npt=0-"
            + "Content-Type: applicationsdp\r\nContent-Length: 5\r\nv=0\r\n";
        assertEquals(encoded, response.toString());
        assertTrue(response.getHeader("session") instanceof SessionHeaderImpl);

        Response copy = (Response) response.clone();
        copy.removeHeader("Session");
        ((CSeqHeaderImpl) copy.getHeader("CSeq")).setSequenceNumber(6);
        assertEquals(encoded, response.toString());
        assertEquals(encoded.replace("CSeq: 5\r\nSession: 42;timeout=60\r\n", "CSeq: 6\r\n"), copy.toString());
        assertNull(copy.getHeader("Session"));
    }

    /** Headers of a list kind gather in one list of their name; removing them one by one drops the empty list. */
    @Test
    public void gathersListHeaders() throws ParseException {
        Request request = request("SETUP", 1);
        TransportHeader transport = m_headers.createTransportHeader("RTP", "AVP", "UDP", "unicast", 5000, 5001, -1, -1);
        request.addHeader(transport);
        assertSame(transport, ((TransportHeaderList) request.getHeader("Transport")).getFirst());
        assertEquals(5000, transport.getClientPortLow());

        Response response = new MessageFactoryImpl().createResponse(500, request);
        // getCSeq looks the header up under a hidden (empty) name
        assertNull(response.getCSeq());
        response.addHeader(m_headers.createPublicHeader("OPTIONS"));
        response.addHeader(m_headers.createPublicHeader("PLAY"));
        // the Public header's name is hidden as well
        assertEquals("RTSP/1.0 500 Internal Server Error\r\nCSeq: 1\r\n: OPTIONS, PLAY\r\nContent-Length: 0\r\n",
            response.toString());
        response.removeHeader("", true);
        assertTrue(response.toString().contains("\r\n: PLAY\r\n"));
        response.removeHeader("", false);
        assertEquals("RTSP/1.0 500 Internal Server Error\r\nCSeq: 1\r\nContent-Length: 0\r\n", response.toString());
    }

    /** Transport parameters: the cast mode, port pairs when given, and added ones. */
    @Test
    public void encodesTransportParameters() throws ParseException {
        TransportHeader udp = m_headers.createTransportHeader("RTP", "AVP", "UDP", "unicast", 5000, 5001, 6000, 6001);
        assertEquals("Transport: RTP/AVP/UDP;unicast;client_port=5000-5001;server_port=6000-6001\r\n",
            ((RTSPHeader) udp).encode());
        TransportHeader tcp = m_headers.createTransportHeader("RTP", "AVP", "TCP", "unicast", -1, -1, -1, -1);
        tcp.setParameter("interleaved", "0-1");
        assertEquals("Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n", ((RTSPHeader) tcp).encode());
        assertEquals(-1, tcp.getClientPortLow());
        // a number or flag set by value reads as any number, or as none
        ((TransportHeaderImpl) tcp).setParameter("ttl", 5);
        ((TransportHeaderImpl) tcp).setParameter("append", true);
        assertEquals(5f, ((TransportHeaderImpl) tcp).getParameterAsFloat("ttl"), 0f);
        assertEquals(5L, ((TransportHeaderImpl) tcp).getParameterAsLong("ttl"));
        assertEquals(-1, ((TransportHeaderImpl) tcp).getParameterAsInt("append"));
    }

    /** Messages compare by headers and body, with or without one; Content-Length counts bytes and outlives its header. */
    @Test
    public void comparesMessagesAndKeepsTheContentLength() throws ParseException {
        Request plain = request("PLAY", 2);
        assertTrue(plain.equals(plain));
        Request bytes = new Request();
        bytes.setMessageContent(new byte[] { 'x' });
        Request same = new Request();
        same.setMessageContent(new byte[] { 'x' });
        assertEquals(bytes, same);

        plain.setContent("h\u00e9", m_headers.createContentTypeHeader("text", "plain"));
        assertEquals(3, plain.getContentLength().getContentLength());
        plain.addHeader(HeaderParser.parseRTSPHeader("Content-Length: 3\r\n"));
        plain.removeHeader("Content-Length");
        assertTrue(plain.encode().endsWith("Content-Length: 3\r\nh\u00e9"));
        plain.addHeader(HeaderParser.parseRTSPHeader("Content-Length: 3\r\n"));
        plain.removeHeader("content-length", true);
        assertTrue(plain.encode().endsWith("Content-Length: 3\r\nh\u00e9"));
    }

    /** Byte content is turned into text with the hidden (empty) charset name, which no charset has. */
    @Test(expected = Error.class)
    public void byteContentCannotBeEncoded() throws ParseException {
        Request request = request("PLAY", 2);
        request.setMessageContent(new byte[] { 'x' });
        request.encode();
    }
}

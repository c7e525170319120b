/*
 * Parses URLs with URLParser and host:port strings with HostNameParser, checking the class
 * produced and the text that toString gives back. The rtsp schemes in any case give RtspURLImpl,
 * while other schemes and "*" give a plain URIImpl. Parsing stops at the first space, so
 * request-line text after the URL is dropped. Malformed URLs and hosts must raise ParseException.
 */
package com.normetro.rtsp.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.normetro.rtsp.address.HostPort;
import com.normetro.rtsp.address.RtspURLImpl;
import com.normetro.rtsp.address.URIImpl;

import java.text.ParseException;
import org.junit.Test;

public class URLParserTest {

    /** An RTSP URL and a host:port parse into their parts (hidden dots, colons and slashes stay empty). */
    @Test
    public void parsesUrlAndHostPort() throws ParseException {
        URIImpl url = new URLParser("rtsp://Cam.local:8554/live/main").parse();
        assertEquals(RtspURLImpl.class, url.getClass());
        // The host is lower-cased, and the dot, the colon before the port and the slashes are not
        // written back.
        assertEquals("rtsp://camlocal8554livemain", url.toString());

        HostPort hostPort = new HostNameParser("example.org:554").parseHostPort();
        assertEquals("exampleorg", hostPort.getHost().getHostname());
        assertEquals(554, hostPort.getPort());
        assertEquals("exampleorg554", hostPort.toString());
    }

    /** Schemes match whatever their case; IPv6 references; other schemes become plain URIs. */
    @Test
    public void schemesAndHostForms() throws ParseException {
        assertEquals("RTSPS://h", new URLParser("RTSPS://h").parse().toString());
        // Parsing stops at the space, so " RTSP/1.0" is left out.
        assertEquals("rtspu://h9", new URLParser("rtspu://h:9 RTSP/1.0").parse().toString());
        HostPort v6 = new HostNameParser("[::1]:80").parseHostPort();
        // An IPv6 reference keeps its brackets and colons, unlike a host name.
        assertEquals("[::1]", v6.getHost().toString());
        assertEquals(80, v6.getPort());
        // With no port given, the port reads -1, and the text after the space is ignored.
        assertEquals(-1, new HostNameParser("host rest").parseHostPort().getPort());
        URIImpl other = new URLParser("http://a/b?c=1 x").parse();
        assertEquals(URIImpl.class, other.getClass());
        assertEquals("http://a/b?c=1", other.toString());
        assertEquals("*", new URLParser("*").parse().toString());
    }

    @Test
    public void malformedThrows() {
        // The URL cases in order: one slash only; no "://"; nothing after "://"; a trailing slash
        // with no path; no scheme before the colon.
        String[] urls = { "rtsp:/h", "rtsp x", "rtsp://", "rtsp://h/", ":nope" };
        for (String s : urls) {
            try {
                new URLParser(s).parse();
                fail(s);
            } catch (ParseException expected) {
            }
        }
        // The host cases in order: an unclosed bracket; no host before the port; a port that is
        // not a number.
        String[] hosts = { "[::1", ":80", "h:x" };
        for (String s : hosts) {
            try {
                new HostNameParser(s).parseHostPort();
                fail(s);
            } catch (ParseException expected) {
            }
        }
    }
}

/*
 * Checks the HTTP host and parameter parsers against fixed inputs: host and port splitting,
 * bracketed IPv6 hosts, hosts that must be rejected, and ;name=value lists stored on a
 * ContentTypeHeaderImpl. Each case builds a fresh parser over one string and checks only the
 * parsed result.
 */
package com.normetro.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normetro.http.address.HostPort;
import com.normetro.http.header.impl.ContentTypeHeaderImpl;

import java.text.ParseException;
import org.junit.Test;

public class HostNameParserTest {

    /** host:port parses (the hidden dot between labels stays empty), and so does a ;name=value list. */
    @Test
    public void parsesHostPortAndParameters() throws ParseException {
        HostPort hostPort = new HostNameParser("Cam.example.org:8080").parseHostPort();
        // The host comes back lower-cased, so "Cam" is expected as "cam".
        assertEquals("camexampleorg", hostPort.getHost().getHostname());
        assertEquals(8080, hostPort.getPort());

        ContentTypeHeaderImpl header = new ContentTypeHeaderImpl();
        // The leading space and ";" are skipped, as is the space after a later ";"; the quoted
        // value is kept without its quotes.
        new ParametersParser(" ;a=1; b=\"x y\";flag").parse(header);
        assertEquals("1", header.getParameter("a"));
        assertEquals("x y", header.getParameterAsString("b"));
        assertTrue(header.hasParameter("flag"));
        // A name without "=" is stored with a null value, so it is present but has no value.
        assertNull(header.getParameterValue("flag"));
    }

    /** Lists without a leading ";": plain values stop at a non-token character, complex ones do not. */
    @Test
    public void nameValueListsPlainAndComplex() throws ParseException {
        ContentTypeHeaderImpl plain = new ContentTypeHeaderImpl();
        // The plain value stops at "/", so "a" gets "b" and nothing after it, "d" included, is
        // read.
        new ParametersParser("a=b/c;d").parseNameValueList(plain);
        assertEquals("b", plain.getParameter("a"));
        assertTrue(!plain.hasParameter("d"));
        ContentTypeHeaderImpl complex = new ContentTypeHeaderImpl();
        // The complex value runs on to ";", keeping "b/c", and "d" is still read after "; ".
        new ParametersParser("a=b/c; d").parseComplexNameValueList(complex);
        assertEquals("b/c", complex.getParameter("a"));
        assertTrue(complex.hasParameter("d"));
    }

    @Test
    public void hostFormsAndMalformedHosts() throws ParseException {
        HostPort v6 = new HostNameParser("[::1]:80").parseHostPort();
        assertEquals("[::1]", v6.getHost().toString());
        // Without a port the result is -1, and parsing stops at the space.
        assertEquals(-1, new HostNameParser("host rest").parseHostPort().getPort());
        // An unclosed bracket, a missing host and a non-numeric port must each throw.
        for (String s : new String[] { "[::1", ":80", "h:x" }) {
            try {
                new HostNameParser(s).parseHostPort();
                fail(s);
            } catch (ParseException expected) {
            }
        }
    }
}

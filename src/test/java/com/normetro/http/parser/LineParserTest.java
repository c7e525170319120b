/*
 * Checks the HTTP start-line parsers and the header ParserFactory: well-formed lines must parse
 * and encode back to the expected text, and each malformed line must throw ParseException. For
 * header lines, some errors surface in createParser itself and others only in parse(), so the two
 * failure loops call different things.
 */
package com.normetro.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.normetro.http.header.impl.*;

import java.text.ParseException;
import org.junit.Test;

public class LineParserTest {

    /** Status and request lines parse and encode back; malformed ones throw. */
    @Test
    public void startLines() throws ParseException {
        // The encoded line must keep the version, code, reason phrase and CRLF exactly as given.
        assertEquals("HTTP/1.0 404 Not Found\r\n", new StatusLineParser("HTTP/1.0 404 Not Found\r\n").parse().encode());
        assertEquals("POST /x?y=1 HTTP/1.1\r\n", new RequestLineParser("POST /x?y=1 HTTP/1.1\r\n").parse().encode());
        // Each line breaks one rule: a non-numeric version, a two-digit code, a wrong protocol
        // name, a missing slash.
        String[] status = { "HTTP/x 200 OK", "HTTP/1.1 20 OK", "HTTPS/1.1 200 OK", "HTTP1.1 200 OK" };
        for (String s : status) {
            try {
                new StatusLineParser(s).parse();
                fail(s);
            } catch (ParseException expected) {
            }
        }
        // An empty URI between two spaces, an extra token at the end, no version, a leading space.
        String[] requests = { "GET  HTTP/1.1", "GET / HTTP/1.1 x", "GET /", " GET / HTTP/1.1" };
        for (String s : requests) {
            try {
                new RequestLineParser(s).parse();
                fail(s);
            } catch (ParseException expected) {
            }
        }
    }

    /** Header lines become typed headers by name, whatever its case; malformed lines throw. */
    @Test
    public void headerLines() throws ParseException {
        // A lower-case name with a space before the colon still selects the Content-Length parser.
        ContentLengthHeaderImpl length = (ContentLengthHeaderImpl) ParserFactory.createParser("content-length : 12\r\n").parse();
        assertEquals(12, length.getContentLength());
        ContentTypeHeaderImpl type = (ContentTypeHeaderImpl) ParserFactory
                .createParser("Content-Type: multipart/mixed; boundary=\"a b\";charset=latin1\r\n").parse();
        assertEquals("multipart", type.getContentType());
        assertEquals("mixed", type.getContentSubType());
        assertEquals("latin1", type.getCharset());
        // Encoding drops the space after ";" but keeps the boundary in quotes, so the output
        // differs from the input.
        assertEquals("Content-Type: multipart/mixed;boundary=\"a b\";charset=latin1\r\n", type.encode());
        ExtensionHeaderImpl other = (ExtensionHeaderImpl) ParserFactory.createParser("X-Foo:  a b \r\n").parse();
        // Spaces around the extension value are trimmed; the inner one stays.
        assertEquals("a b", other.getValue());
        // These throw in createParser, before any parse: no colon, an empty name, an empty line.
        for (String s : new String[] { "no colon\r\n", ": x\r\n", "\r\n" }) {
            try {
                ParserFactory.createParser(s);
                fail(s);
            } catch (ParseException expected) {
            }
        }
        // These get a parser but parse() throws: a non-numeric length, and a type with no subtype.
        for (String s : new String[] { "Content-Length: x\r\n", "Content-Type: text\r\n" }) {
            try {
                ParserFactory.createParser(s).parse();
                fail(s);
            } catch (ParseException expected) {
            }
        }
    }
}

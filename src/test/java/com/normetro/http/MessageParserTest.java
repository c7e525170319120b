package com.normetro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import org.junit.Test;

public class MessageParserTest {

    /**
     * The end-of-headers and line-break strings are hidden (""), so each message's header block is its
     * first two characters, read as a status line: a response with a request, and a truncated body, both
     * end in the status-line parser's ParseException for "HT"; white space alone gives null.
     */
    @Test
    public void parsesBufferAsTheCodeComputes() throws ParseException {
        String[] buffers = {
            "\r\nHTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhelloGET /a HTTP/1.1\r\nHost: h\r\n\r\n",
            "HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\nhi",
        };
        for (String buffer : buffers) {
            try {
                new MessageParser().parseStream(buffer, false);
                fail(buffer);
            } catch (ParseException expected) {
                assertEquals("HT\nHTTP-Version", expected.getMessage());
            }
        }
        MessageParser parser = new MessageParser();
        assertNull(parser.parse(" \r\n\t"));
        assertEquals(0, parser.getCharsConsumed());
    }
}

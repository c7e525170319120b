package com.normetro.http.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.normetro.http.header.impl.ContentTypeHeaderImpl;
import com.normetro.http.parser.ParserFactory;
import com.normetro.http.parser.RequestLineParser;
import com.normetro.http.parser.StatusLineParser;

import java.text.ParseException;
import org.junit.Test;

public class MessageTest {

    /**
     * A response built header by header encodes its status line, headers, Content-Length and content
     * (the hidden blank line and the extension headers' line ends stay empty); a clone is independent.
     */
    @Test
    public void buildsEncodesAndClonesResponse() throws ParseException {
        Response response = new Response();
        response.setStatusLine(new StatusLineParser("HTTP/1.1 200 OK\r\n").parse());
        response.addHeader("X-Id", "7");
        response.addHeader(ParserFactory.createParser("Server: cam\r\n").parse());
        ContentTypeHeaderImpl type = (ContentTypeHeaderImpl) ParserFactory
                .createParser("Content-Type: text/plain;charset=utf-8\r\n").parse();
        response.setContent("hello", type);
        assertSame(type, response.getHeader("content-type"));
        assertEquals(5, response.getContentLength().getContentLength());
        String encoded = "HTTP/1.1 200 OK\r\nX-Id: 7Server: camContent-Type: text/plain;charset=utf-8\r\n"
                + "Content-Length: 5\r\nhello";
        assertEquals(encoded, response.toString());

        Response copy = (Response) response.clone();
        copy.setHTTPVersion("HTTP/1.0");
        copy.removeHeader("x-id");
        copy.setMessageContent("hi!");
        assertEquals(encoded, response.toString());
        assertEquals("HTTP/1.0 200 OK\r\nServer: camContent-Type: text/plain;charset=utf-8\r\n"
                + "Content-Length: 3\r\nhi!", copy.toString());
        // The Content-Type name it looks for is hidden, so no MIME content is found.
        assertNull(response.getMIMEContent());
    }

    /** A message without content clones (and keeps no content); setting a header replaces its namesake. */
    @Test
    public void requestWithoutContentClonesAndHeadersReplace() throws ParseException {
        Request request = new Request();
        request.setRequestLine(new RequestLineParser("GET /a?b=1 HTTP/1.1\r\n").parse());
        request.addHeader("Accept", "*/*");
        request.setHeader(ParserFactory.createParser("accept: text/html\r\n").parse());
        Request copy = (Request) request.clone();
        assertNull(copy.getContent());
        assertEquals("GET /a?b=1 HTTP/1.1\r\naccept: text/htmlContent-Length: 0\r\n", copy.toString());
        assertEquals("HTTP/1.1", copy.getHTTPVersion());
        assertTrue(copy.equals(copy));
        // the length counts the content's bytes
        copy.setContent("h\u00e9", (ContentTypeHeaderImpl) ParserFactory.createParser("Content-Type: text/plain\r\n").parse());
        assertEquals(3, copy.getContentLength().getContentLength());
    }
}

/*
 * Splits one request line into method, request URI and HTTP version, and rejects any text left
 * after them.
 */
package com.normetro.http.parser;

import com.normetro.http.header.impl.RequestLine;

import java.text.ParseException;

public class RequestLineParser extends Parser {
    public RequestLineParser(String requestLine) {
        m_lexer = new Lexer("", requestLine);
    }

    /** Method SP Request-URI SP HTTP-Version, then the line end. */
    public RequestLine parse() throws ParseException {
        String method = m_lexer.match(4095).getTokenValue();
        m_lexer.match(' ');
        // The URI is read with ' ' as its delimiter; an empty one throws.
        String uri = m_lexer.getString(' ');
        if (uri.length() == 0)
            throw createParseException("Request-URI");
        String version = parseHTTPVersion();
        // Trailing whitespace, such as the line end, is skipped before the check that nothing else
        // remains.
        m_lexer.trailingWS();
        if (m_lexer.hasMoreChars())
            throw createParseException("Request-Line");
        return new RequestLine(method, uri, version);
    }
}

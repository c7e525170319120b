package com.normetro.http.parser;

import java.text.ParseException;

/** The rtsp parser base (lexer, parse errors, name=value pairs) with the HTTP version rule. */
public class Parser extends com.normetro.rtsp.parser.Parser {
    /** HTTP-Version: "HTTP/" digits "." digits. */
    protected String parseHTTPVersion() throws ParseException {
        int start = m_lexer.getPosition();
        if (!m_lexer.match(4095).getTokenValue().equals("HTTP"))
            throw createParseException("HTTP-Version");
        m_lexer.match('/');
        if (!m_lexer.match(4095).getTokenValue().matches("[0-9]+\\.[0-9]+"))
            throw createParseException("HTTP-Version");
        return m_lexer.getBuffer().substring(start, m_lexer.getPosition());
    }
}

/*
 * Splits one status line into its version, three-digit status code and reason phrase.
 */
package com.normetro.http.parser;

import com.normetro.http.header.impl.StatusLine;

import java.text.ParseException;

public class StatusLineParser extends Parser {
    public StatusLineParser(String statusLine) {
        m_lexer = new Lexer("", statusLine);
    }

    /** HTTP-Version SP Status-Code SP Reason-Phrase (the rest of the line). */
    public StatusLine parse() throws ParseException {
        String version = parseHTTPVersion();
        m_lexer.match(' ');
        String code = m_lexer.number();
        // Exactly three characters are required, so 20 or 2000 throws a ParseException.
        if (code.length() != 3)
            throw createParseException("Status-Code");
        // The reason is whatever remains of the line, trimmed, and may be empty.
        String reason = m_lexer.getLine().trim();
        return new StatusLine(version, Integer.parseInt(code), reason);
    }
}

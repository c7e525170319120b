/*
 * Parses one header line into a typed header. It reads the name, then the colon and the blanks
 * around it, and picks a Content-Length, Content-Type or extension header by that name, ignoring
 * case. For Content-Type, ParametersParser continues on the same lexer, so it starts reading right
 * where the subtype ended.
 */
package com.normetro.http.parser;

import com.normetro.http.header.Header;
import com.normetro.http.header.impl.ContentLengthHeaderImpl;
import com.normetro.http.header.impl.ContentTypeHeaderImpl;
import com.normetro.http.header.impl.ExtensionHeaderImpl;

import java.text.ParseException;

public class HeaderParser extends Parser {
    public HeaderParser(Lexer lexer) {
        m_lexer = lexer;
    }

    public HeaderParser(String text) {
        m_lexer = new Lexer("", text);
    }

    /** "Name: value" as a Content-Length, a Content-Type with its parameters, or else an extension header. */
    public Header parse() throws ParseException {
        // The first token read is the header name; the blanks before the colon are skipped.
        String name = m_lexer.match(4095).getTokenValue();
        m_lexer.SPorHT();
        m_lexer.match(':');
        m_lexer.SPorHT();
        if (name.equalsIgnoreCase("Content-Length")) {
            ContentLengthHeaderImpl header = new ContentLengthHeaderImpl();
            try {
                // A value that Integer.parseInt rejects, such as one above 2147483647, becomes a
                // ParseException naming the header.
                header.setContentLength(Integer.parseInt(m_lexer.number()));
            } catch (NumberFormatException e) {
                throw createParseException(name);
            }
            return header;
        }
        if (name.equalsIgnoreCase("Content-Type")) {
            ContentTypeHeaderImpl header = new ContentTypeHeaderImpl();
            header.setContentType(m_lexer.match(4095).getTokenValue());
            m_lexer.match('/');
            header.setContentSubType(m_lexer.match(4095).getTokenValue());
            // Reads any ";name=value" parameters that follow the subtype straight into this
            // header.
            new ParametersParser((Lexer) m_lexer).parse(header);
            return header;
        }
        ExtensionHeaderImpl header = new ExtensionHeaderImpl(name);
        // Any other name keeps the rest of the line, trimmed, as its value, so "X-Foo: bar" gives
        // X-Foo with the value bar.
        header.setValue(m_lexer.getLine().trim());
        return header;
    }
}

package com.normetro.http.parser;

import java.text.ParseException;

public class ParserFactory {
    /** The parser for a header line; a line that does not start with a name and a colon throws. */
    public static HeaderParser createParser(String line) throws ParseException {
        Lexer lexer = new Lexer("", line);
        lexer.match(4095);
        lexer.SPorHT();
        lexer.match(':');
        return new HeaderParser(line);
    }
}

/*
 * Extends the rtsp lexer so that Content-Type and Content-ID become token types of their own,
 * which lets EntityParserFactory choose a parser from the first token alone.
 */
package com.normetro.mimemessage.entityheadersparser;

import java.text.ParseException;

/** The rtsp Lexer with the MIME keywords: 2054 Content-Type, 2056 Content-ID (any case). */
public class Lexer extends com.normetro.rtsp.parser.Lexer {

    public Lexer(String name, String text) {
        super(name, text);
    }

    @Override
    protected int keywordType(String word) {
        return word.equalsIgnoreCase("Content-Type") ? 2054 : word.equalsIgnoreCase("Content-ID") ? 2056 : 4095;
    }

    @Override
    protected Token createToken(int type, String value) {
        // Tokens are created as this package's Token, which the narrowed match and getMatch casts
        // below rely on.
        return new Token(type, value);
    }

    @Override
    public Token match(int type) throws ParseException {
        // This narrows the return type; the cast holds because createToken builds every token.
        return (Token) super.match(type);
    }

    @Override
    public Token getMatch() {
        return (Token) super.getMatch();
    }
}

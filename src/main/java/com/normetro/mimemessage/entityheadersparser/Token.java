package com.normetro.mimemessage.entityheadersparser;

/** The rtsp Token, as the MIME lexer hands it out. */
public class Token extends com.normetro.rtsp.parser.Token {

    public Token(int tokenType, String tokenValue) {
        super(tokenType, tokenValue);
    }
}

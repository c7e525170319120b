package com.normetro.rtsp.parser;

/** A piece of lexed text: its type (see Lexer) and the text itself. */
public class Token {
    public String m_tokenValue;
    protected int m_tokenType;

    public Token(int tokenType, String tokenValue) {
        m_tokenType = tokenType;
        m_tokenValue = tokenValue;
    }

    public int getTokenType() {
        return m_tokenType;
    }

    public String getTokenValue() {
        return m_tokenValue;
    }
}

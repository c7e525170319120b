package com.normetro.rtsp.parser;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a header line piece by piece. Token types: 4095 any token (letters, digits and
 * -.!%*_+`'~), 4093 a lenient value (up to ; , white space or line end), a keyword's own
 * number (2051 and up) and single characters as themselves; 0 is the end of the text.
 * Keywords match case-insensitively; a subclass gives its own table by overriding keywordType.
 */
public class Lexer {
    private static final Map<String, Integer> KEYWORDS = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

    static {
        String[] words = { "RTSP", "rtspu", "rtsps", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
                "PLAY", "RECORD", "REDIRECT", "SET_PARAMETER", "SETUP", "TEARDOWN", "Accept" };
        for (int i = 0; i < words.length; i++)
            KEYWORDS.put(words[i], 2051 + i);
        KEYWORDS.put("Accept-Language", 2067);
        KEYWORDS.put("Connection", 2074);
        KEYWORDS.put("Content-Encoding", 2076);
        KEYWORDS.put("Content-Language", 2077);
        KEYWORDS.put("Content-Length", 2078);
        KEYWORDS.put("CSeq", 2081);
        KEYWORDS.put("Expires", 2083);
        KEYWORDS.put("Proxy-Require", 2088);
        KEYWORDS.put("Public", 2089);
        KEYWORDS.put("RTP-Info", 2094);
        KEYWORDS.put("Unsupported", 2100);
        KEYWORDS.put("User-Agent", 2101);
    }

    protected String m_buffer;
    protected int m_ptr;
    private int m_peekEnd;
    private Token m_match;

    public Lexer(String name, String text) {
        m_buffer = text;
        selectLexer(name);
    }

    /** Each lexer class has one keyword table, so the name selects nothing. */
    public void selectLexer(String name) {
    }

    /** The type of a token: its keyword number, or 4095 when it is no keyword. */
    protected int keywordType(String word) {
        Integer type = KEYWORDS.get(word);
        return type == null ? 4095 : type.intValue();
    }

    /** Makes each token, so that a subclass may hand out its own Token type. */
    protected Token createToken(int type, String value) {
        return new Token(type, value);
    }

    /** Consumes a token of the given type (see the class comment) or throws, consuming nothing. */
    public Token match(int type) throws ParseException {
        int start = m_ptr;
        String value;
        if (type == 4093) {
            while (hasMoreChars() && ";, \t\r\n".indexOf(lookAhead(0)) < 0)
                m_ptr++;
            value = m_buffer.substring(start, m_ptr);
        } else if (type > 2050) {
            value = ttoken();
            if (type != 4095 && keywordType(value) != type)
                value = "";
        } else {
            value = lookAhead(0) == type && hasMoreChars() ? charAsString(1) : "";
            m_ptr += value.length();
        }
        if (value.length() == 0) {
            m_ptr = start;
            throw new ParseException(m_buffer + "\n" + type, start);
        }
        m_match = createToken(type, value);
        return m_match;
    }

    /** The token last consumed by match. */
    public Token getMatch() {
        return m_match;
    }

    public void SPorHT() {
        while (lookAhead(0) == ' ' || lookAhead(0) == '\t')
            m_ptr++;
    }

    /** Skips white space and line ends. */
    public void trailingWS() {
        while (" \t\r\n".indexOf(lookAhead(0)) >= 0)
            m_ptr++;
    }

    /** The character k places ahead, or 0 past the end. */
    public char lookAhead(int k) {
        int i = m_ptr + k;
        return i < m_buffer.length() ? m_buffer.charAt(i) : '\0';
    }

    /** Consumes the tokens last peeked. */
    public void consume() {
        m_ptr = m_peekEnd;
    }

    public void consume(int n) {
        m_ptr += n;
    }

    /** The text between double quotes (escapes kept), or null if no quote comes next. */
    public String quotedString() throws ParseException {
        if (lookAhead(0) != '"')
            return null;
        StringBuilder sb = new StringBuilder();
        for (m_ptr++; hasMoreChars(); ) {
            char c = m_buffer.charAt(m_ptr++);
            if (c == '"')
                return sb.toString();
            if (c == '\\' && hasMoreChars())
                sb.append(c).append(m_buffer.charAt(m_ptr++));
            else
                sb.append(c);
        }
        throw new ParseException(m_buffer, m_ptr);
    }

    /** The digits that come next (none gives ""). */
    public String number() {
        int start = m_ptr;
        while (isDigit(lookAhead(0)))
            m_ptr++;
        return m_buffer.substring(start, m_ptr);
    }

    /** The token characters that come next (none gives ""). */
    public String ttoken() {
        int start = m_ptr;
        while (isTokenChar(lookAhead(0)))
            m_ptr++;
        return m_buffer.substring(start, m_ptr);
    }

    /** The rest of the line, with its line feed. */
    public String getLine() {
        int end = m_buffer.indexOf('\n', m_ptr);
        return getUpTo(end < 0 ? m_buffer.length() : end + 1);
    }

    /** A comment in parentheses (nested ones kept), given without the outer ones. */
    public String comment() throws ParseException {
        int start = m_ptr + 1;
        int depth = 0;
        while (hasMoreChars()) {
            char c = m_buffer.charAt(m_ptr++);
            if (c == '\\')
                m_ptr++;
            else if (c == '(')
                depth++;
            else if (c == ')' && --depth == 0)
                return m_buffer.substring(start, m_ptr - 1);
        }
        throw new ParseException(m_buffer, m_ptr);
    }

    /** The text up to the delimiter (left unconsumed) or to the end. */
    public String getNextToken(char delimiter) {
        int end = m_buffer.indexOf(delimiter, m_ptr);
        return getUpTo(end < 0 ? m_buffer.length() : end);
    }

    /** The text up to the delimiter, which is consumed too; throws if none follows. */
    public String getString(char delimiter) throws ParseException {
        int end = m_buffer.indexOf(delimiter, m_ptr);
        if (end < 0)
            throw new ParseException(m_buffer, m_ptr);
        String s = getUpTo(end);
        m_ptr++;
        return s;
    }

    private String getUpTo(int end) {
        String s = m_buffer.substring(m_ptr, end);
        m_ptr = end;
        return s;
    }

    public String getBuffer() {
        return m_buffer;
    }

    public int getPosition() {
        return m_ptr;
    }

    public void rewindInputPosition(int position) {
        m_ptr = position;
    }

    public boolean hasMoreChars() {
        return m_ptr < m_buffer.length();
    }

    public Token peekNextToken() {
        return peekNextToken(1).get(0);
    }

    /** The next n tokens (keywords typed as such), consumed only by consume(). */
    public ArrayList<Token> peekNextToken(int n) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        int start = m_ptr;
        while (tokens.size() < n) {
            char c = lookAhead(0);
            if (isTokenChar(c)) {
                String word = ttoken();
                tokens.add(createToken(keywordType(word), word));
            } else {
                tokens.add(createToken(c, hasMoreChars() ? charAsString(1) : ""));
                if (hasMoreChars())
                    m_ptr++;
            }
        }
        m_peekEnd = m_ptr;
        m_ptr = start;
        return tokens;
    }

    /** The next n characters. */
    public String charAsString(int n) {
        return m_buffer.substring(m_ptr, m_ptr + n);
    }

    public static String charAsString(char c) {
        return String.valueOf(c);
    }

    public static boolean isAlpha(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isHexDigit(char c) {
        return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static boolean isTokenChar(char c) {
        return isAlpha(c) || isDigit(c) || "-.!%*_+`'~".indexOf(c) >= 0;
    }
}

package com.normetro.rtsp.parser;

public class ParserFactory {
    /**
     * The parser for a header line, picked by the header's name (a keyword, case-insensitive);
     * a HeaderParser (extension header) for any other name; null for a line without a colon.
     */
    public static HeaderParser createParser(String line) {
        if (line.indexOf(':') < 0) {
            return null;
        }
        switch (new Lexer("", line).peekNextToken().getTokenType()) {
            case 2065: return new AcceptHeaderParser(line);
            case 2067: return new AcceptLanguageHeaderParser(line);
            case 2074: return new ConnectionHeaderParser(line);
            case 2076: return new ContentEncodingHeaderParser(line);
            case 2077: return new ContentLanguageHeaderParser(line);
            case 2078: return new ContentLengthHeaderParser(line);
            case 2081: return new CSeqHeaderParser(line);
            case 2083: return new ExpiresHeaderParser(line);
            case 2088: return new ProxyRequireHeaderParser(line);
            case 2089: return new PublicHeaderParser(line);
            case 2094: return new RTPInfoHeaderParser(line);
            case 2100: return new UnsupportedHeaderParser(line);
            case 2101: return new UserAgentHeaderParser(line);
            default: return new HeaderParser(line);
        }
    }
}

/*
 * Parses a URL held in a Lexer, choosing between a structured path for three scheme token types
 * and a generic fallback. parse peeks two tokens without consuming them. When the first is one of
 * those types and the second is ':', rtspURL matches them again, requires two '/' characters,
 * hands the same lexer to HostNameParser for host and port, and collects '/'-led segments as the
 * path. Any other input is read character by character through uricString, uric and isEscaped, and
 * the text is given to URIImpl. Every method advances the one shared m_lexer, so each step starts
 * where the previous one stopped.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.address.RtspURLImpl;
import com.normetro.rtsp.address.URIImpl;

import java.text.ParseException;
import java.util.ArrayList;

/** URL Parser.
 * [uric ]
 *
 * uric = reserved | unreserved | escaped
 * reserved = ";" | "/" | "?" | ":" | "@" | "&" | "=" | "+" | "$" | ","
 * unreserved = alphanum | mark
 * mark = "-" | "_" | "." | "!" | "~" | "*" | "'" | "(" | ")"
 *
 * rtspURL = rtspScheme "://" hostport [absolutePath]
 * rtspScheme = "rtsp" | "rtspu" | "rtsps"
 */

public class URLParser extends Parser {

    public static final String SCHEME_RTSPS;
    public static final String SCHEME_RTSP;
    public static final String SCHEME_RTSPU;
    /**
     * Filled in the static block; entry 0 is passed to the lexer by both constructors, and entries
     * 1 to 3 are the message texts used by escaped and parse.
     */
    private static final String[] decodedStrings;
    
    // Each string is stored XOR-ed with a repeating five-value key.
    static
    {
        String[] decoded = new String[4];
        char chars[] = "".toCharArray();
        int length = chars.length;
        // Each constant gets its own loop; the character at position pos is XOR-ed with the key
        // chosen by pos % 5, so positions 0 and 5 both use 79 and position 6 uses 107.
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        // Every result is interned before it is assigned, and each static final is assigned
        // exactly once, as the language requires.
        SCHEME_RTSPU = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        SCHEME_RTSPS = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        SCHEME_RTSP = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        decoded[0] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        decoded[1] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        decoded[2] = (new String(chars)).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int pos = 0; pos < length; pos++)
        {
            char c = chars[pos];
            int key;
            switch(pos % 5)
            {
            case 0:
                key = 79;
                break;

            case 1:
                key = 107;
                break;

            case 2:
                key = 23;
                break;

            case 3:
                key = 18;
                break;

            default:
                key = 104;
                break;
            }
            chars[pos] = (char)(c ^ key);
        }

        decoded[3] = (new String(chars)).intern();
        decodedStrings = decoded;
    }

    /** Creates a new instance of URLParser */
    public URLParser( Lexer lexer) {
        m_lexer = lexer;
        // Reuses the caller's lexer and calls selectLexer with entry 0, so the caller sees every
        // position change this parser makes.
        m_lexer.selectLexer(decodedStrings[0]);
    }

    public URLParser(String url) {
        // Builds a lexer of its own over the given text, passing the same entry 0.
        m_lexer = new Lexer(decodedStrings[0], url);
    }
    
    private boolean isEscaped()
    {
        // Any exception from the three look-aheads yields false instead of propagating.
        boolean ret = true;
        try{
            char peek = m_lexer.lookAhead(0);
            char peek1 = m_lexer.lookAhead(1);
            char peek2 = m_lexer.lookAhead(2);
            // True only for '%' followed by two hex digits, for example "%2f"; nothing is consumed
            // here.
            if((peek == '%') && (Lexer.isHexDigit(peek1)) &&
                (Lexer.isHexDigit(peek2))){
                ret = true;
            } else {
                ret = false;
            }   
        } catch(Exception e){
            ret = false;
        }
        return ret;
    }
    
    private static boolean isMark(char tok) {
        boolean ret = false;
        switch (tok) {
            case '-':
                //fall through
            case '_':
                //fall through
            case '.':
                //fall through
            case '!':
                //fall through
            case '~':
                //fall through
            case '*':
                //fall through
            case '\'':
                //fall through
            case '(':
                //fall through
            case ')':
               ret = true;
               break;
           default:
               ret = false;
               break;
           }
    
       return ret;
    }
    
    private static boolean isReserved(final char tok) {
        boolean ret = false;
        switch (tok) {
            case ';':
                //fall through
            case '/':
                //fall through
            case '?':
                //fall through
            case ':':
                //fall through
            case '=':
                //fall through
            case '@':
                //fall through
            case '&':
                //fall through
            case '+':
                //fall through
            case '$':
                //fall through
            case ',':
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        
        return ret;
    }
    
    private static boolean isUnreserved(char tok) {
        // Letters, digits and marks; '%' is in neither this set nor the reserved one, so it
        // reaches uric only through isEscaped.
        return (Lexer.isAlpha(tok) || Lexer.isDigit(tok) || isMark(tok));
    }
    
    /** Reads one uric char, or an escaped triplet; null if none follows.
     */
    private String uric() {
        String retUric = null;
        try{
            // Checks run in the order unreserved, reserved, escaped; the first two consume one
            // character and the escaped case three, so "a%41" yields "a" and then "%41" over two
            // calls.
            char peek = m_lexer.lookAhead(0);
            if(isUnreserved(peek)) {
                m_lexer.consume(1);
                retUric = Lexer.charAsString(peek);
            } else if (isReserved(peek)) {
                m_lexer.consume(1);
                retUric = Lexer.charAsString(peek);
            }else if (isEscaped()) {
                // The triplet text is captured before consume(3) advances past it.
                retUric = m_lexer.charAsString(3);
                m_lexer.consume(3);
            }
        } catch(Exception e){
            // An exception ends the run just like a non-uric character, because the caller stops
            // at the first null.
            retUric = null;
        }
        return retUric;
    }    

    /** Retrieves a string containing uric chars and escaped chars.
     * 
     */
    private String uricString() {
        boolean uricFound = true;
        StringBuilder uricString = new StringBuilder();
 
        // Stops at the first character uric rejects, which is left unconsumed; if the very first
        // one is rejected, the result is an empty string.
        while (uricFound == true) {
            String str = uric();
            if(null != str) {
                uricString.append(str);
            } else {
              uricFound = false;
            }
        }
        
        return uricString.toString();
    }
    
    /** 
     * escaped = "%" hex hex
     * hex = digit | "A" | "B" | "C" | "D" | "E" | "F" | "a" | "b" | "c" | "d" | "e" | "f"
     */
    protected String escaped() throws ParseException {
      StringBuilder builder = new StringBuilder();
      // All three characters are peeked up front, and the lexer advances only when the whole
      // triplet is valid.
      char peek = m_lexer.lookAhead(0);
      char peek1 = m_lexer.lookAhead(1);
      char peek2 = m_lexer.lookAhead(2);
      if (peek == '%') {
            if (Lexer.isHexDigit(peek1)) {
                if (!Lexer.isHexDigit(peek2)) {
                    // A '%' followed by one hex digit, such as "%4G", fails here with the same
                    // message as the other two failure branches.
                    throw createParseException(decodedStrings[1]);
                }
            
                m_lexer.consume(3);
                builder.append(peek).append(peek1).append(peek2);   
            } else {
                throw createParseException(decodedStrings[1]);
            }
        } else {
            throw createParseException(decodedStrings[1]);
        }
        
        return builder.toString();
    }
    
    /** Parses String passed to constructor.
     *
     * @return URIImpl
     */
    public URIImpl parse() throws ParseException {

        URIImpl uri = null;
        // Peeks without consuming, so rtspURL can match these same two tokens again.
        ArrayList<Token> toks = m_lexer.peekNextToken(2);
        Token token = toks.get(0);
        Token token2 = toks.get(1);
        int tokType = token.getTokenType();
        switch (tokType)
        {
          case 2051:
            //fall through
          case 2052:
            //fall through
          case 2053:

            // A scheme token not followed by ':' raises an error instead of falling back to the
            // generic path.
            if (token2.getTokenType() != ':') {
                throw createParseException(decodedStrings[2]);
            }

            uri = rtspURL(tokType);

            break;

          default: // non rtsp uri, perhaps other schemes

            // Any other input is taken as the longest run of uric characters from the current
            // position and checked by URIImpl.
            String uriString = uricString();
            try {
                uri = new URIImpl(uriString); 
            } catch (ParseException e) {
                // Puts entry 3 in front of the URIImpl message, keeping its detail while the
                // exception comes from this parser.
                throw createParseException(decodedStrings[3] + e.getMessage());
            }
        }
        return uri;
    }
    
    /** Parses the rtsp:/rtsps: / rtspu: URLs.
     * rtspURL = rtspScheme "://" hostport [absolutePath]
     * rtspScheme = "rtsp" | "rtspu" | "rtsps"
     * absolutePath = "/" segment **( "/" segment )
     */
    public RtspURLImpl rtspURL(int tokenType) throws ParseException {
        RtspURLImpl rtspURLImpl = new RtspURLImpl();
        
        // The stored scheme is the matched token's own text.
        Token scheme = m_lexer.match(tokenType);
        m_lexer.match(':');
        rtspURLImpl.setScheme(scheme.getTokenValue());
        
        m_lexer.match('/');
        m_lexer.match('/');

        // The host parser shares m_lexer, so it begins right after "//", and the path loop below
        // starts wherever it stops.
        HostNameParser hostNameParser = new HostNameParser(m_lexer);
        rtspURLImpl.setHostPort(hostNameParser.parseHostPort());
        
        String slashSegment = "";       
        // Each '/' is consumed and followed by one token of type 4095, whose text is appended;
        // with no '/' the path is set to the empty string.
        while (m_lexer.lookAhead(0) == '/') {
            m_lexer.consume(1);
            slashSegment += "";
            Token segment = m_lexer.match(4095);
            slashSegment += segment.getTokenValue();
        }
        
        rtspURLImpl.setPath(slashSegment);
        
        return rtspURLImpl;
    }
    
}

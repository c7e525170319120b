/*
 * Base parser for entity header lines and a static entry point for parsing them. parseEntityHeader
 * asks EntityParserFactory for a parser suited to the text and runs its parse. Subclasses read
 * through the shared m_lexer: headerName consumes the name and colon, and nameValue reads one
 * parameter into a NameValueList. When no specific parser applies, the base parse keeps any header
 * as an ExtensionEntityHeader holding its name and the trimmed rest of the line.
 */
package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;
import com.normetro.mimemessage.util.NameValueList;
import com.normetro.mimemessage.util.QuotedObject;

import java.text.ParseException;

/**
 * EntityHeaderParser is a class for all Entity Header
 * Parsers to derive from.  It also acts as a static container
 * for a common static parsing method, <code>parseEntityHeader</code>
 * which includes a parameter of an EntityHeader formatted
 * String.  The static method will create the appropriate Parser
 * for parsing that String.
 *
 */

public class EntityHeaderParser {
  public static boolean toggleFlag;
    /**
     * Texts used as the ParseException message (index 0) and as the first Lexer argument in the
     * String constructor (index 1).
     */
    private static final String[] parserStrings;
    static {
        String[] strArr = new String[2];
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        for (int index = 0; index < length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 72;
                    break;
            }
            toCharArray[index] = (char) (key ^ toCharArray[index]);
        }
        strArr[0] = new String(toCharArray).intern();
        toCharArray = "".toCharArray();
        length = toCharArray.length;
        for (int index = 0; index < length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 72;
                    break;
            }
            toCharArray[index] = (char) (key ^ toCharArray[index]);
        }
        strArr[1] = new String(toCharArray).intern();
        parserStrings = strArr;
    }
    /**
     * the buffer to be parsed.
     */
    protected Lexer m_lexer;

    public EntityHeaderParser(Lexer lexer) {
        this.m_lexer = lexer;
    }

    public EntityHeaderParser(String str) {
        // Each parser built from text owns a new Lexer, whereas the Lexer constructor lets several
        // parsers share one position.
        this.m_lexer = new Lexer(parserStrings[1], str);
    }

    public static EntityHeader parseEntityHeader(String str) throws ParseException {
        // Returns a ParseException at offset 0 when the factory returns null.
        EntityHeaderParser createParser = EntityParserFactory.createParser(str);
        if (createParser != null) {
            return createParser.parse();
        }
        throw new ParseException(parserStrings[0], 0);
    }

    /**
     * parses headers of this form "Content-Length:"
     *
     */
    protected void headerName(int i) throws ParseException {
        // The token type is checked first, so a line with a different header name fails before the
        // colon is examined; afterwards the lexer sits on the first character of the value.
        this.m_lexer.match(i);
        this.m_lexer.SPorHT();
        this.m_lexer.match(':');
        this.m_lexer.SPorHT();
    }

    /**
     * parses a parameter of the form "name=value", where the value
     * is optional and may be quoted
     *
     */
    protected void nameValue(char c, NameValueList nameValueList) throws ParseException {
        boolean toggle = toggleFlag;
        // A failure while reading the name is outside the try block and reaches the caller.
        this.m_lexer.match(4095);
        Token match = this.m_lexer.getMatch();
        this.m_lexer.SPorHT();
        try {
            // For example, with c as '=', the text level=2 stores "2", charset="x" stores a
            // QuotedObject, and a bare flag with no c stores the name with a null value.
            if (this.m_lexer.lookAhead(0) == c) {
                this.m_lexer.consume(1);
                this.m_lexer.SPorHT();
                if (this.m_lexer.lookAhead(0) == '\"') {
                    nameValueList.setValue(match.m_tokenValue, new QuotedObject(this.m_lexer.quotedString()));
                    if (!toggle) {
                        return;
                    }
                }
                this.m_lexer.match(4095);
                Token valueToken = this.m_lexer.getMatch();
                nameValueList.setValue(match.m_tokenValue, valueToken.m_tokenValue);
                if (!toggle) {
                    return;
                }
            }
            nameValueList.setValue(match.m_tokenValue, null);
        } catch (ParseException e) {
            // A value that will not read does not abort the header; the name is still recorded,
            // with a null value.
            nameValueList.setValue(match.m_tokenValue, null);
        }
    }

    public EntityHeader parse() throws ParseException {
        // The name is read up to the colon, and consume(1) steps over the ':' itself before the
        // rest of the line is taken as the value.
        String nextToken = this.m_lexer.getNextToken(':');
        this.m_lexer.consume(1);
        String trim = this.m_lexer.getLine().trim();
        ExtensionEntityHeader extensionEntityHeader = new ExtensionEntityHeader(nextToken);
        extensionEntityHeader.setValue(trim);
        return extensionEntityHeader;
    }
}

/*
 * Turns the text of one RTSP header into a Header object. parseRTSPHeader joins continuation lines
 * and appends a terminator from stringTable. It then asks ParserFactory for a parser suited to
 * that buffer and calls that parser's parse. The base parse here splits the header at the colon
 * into a generic extension header. The protected helpers date, time, wkday and headerName all read
 * from the one shared m_lexer, so each consumes input where the last call stopped and callers must
 * invoke them in the order the fields appear in the text. The static initializer builds
 * stringTable, which every method here reads for its lexer name, comparison words, time zone and
 * error messages.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ExtensionHeaderImpl;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Extends Parser, which supplies the m_lexer field and createParseException used throughout, since
 * neither is declared here; subclasses can override parse while reusing the protected date and
 * time helpers.
 */
public class HeaderParser extends Parser {
    /**
     * Holds 26 entries filled exactly once by the static initializer and read only by fixed index.
     * Index 23 names the lexer mode, 24 is the buffer terminator, 25 is the message for no parser,
     * 14 is the time zone ID, 5, 8 and 17 are error messages, 0 to 4 with 6 and 7 are weekday
     * words, and the remaining indices are month words.
     */
    private static final String[] stringTable;
    /**
     * Adopts a lexer that the caller may already have advanced, so parsing continues from its
     * current position; selectLexer switches it to the mode named by stringTable[23], the same
     * mode the text constructor uses.
     */
    public HeaderParser(Lexer m_lexer) {
        this.m_lexer = m_lexer;
        this.m_lexer.selectLexer(stringTable[23]);
    }

    /**
     * Builds a fresh lexer over the text in the same mode as the other constructor, so either
     * constructor leaves the parser ready at the first character of the text.
     */
    public HeaderParser(String text) {
         m_lexer = new Lexer(stringTable[23] , text);
    }

    /**
     * A null headerText throws NullPointerException at trim before any parsing starts. The trimmed
     * length only sizes the builder, and the loop below walks the untrimmed text, so leading and
     * trailing whitespace stays in the buffer. The extra slot of capacity is a starting size, and
     * StringBuilder grows if the appended terminator needs more.
     */
    public static Header parseRTSPHeader(String headerText) throws ParseException {
        StringBuilder hdr = new StringBuilder((headerText.trim()).length() + 1);

        // Fold continuation lines (newline followed by tab or space) into a single space.
        for (int i = 0; i < headerText.length(); ) {
            char ch = headerText.charAt(i);
            // The last character has no successor, so it is appended directly; this check keeps
            // charAt(i + 1) from reading past the end of the string.
            if (i >= headerText.length() - 1) {
                hdr.append(ch);
            } else {
                char nextChar = headerText.charAt(i + 1);
                // Worked example: in "A\n\tB", at i=1 the newline is followed by a tab, so one
                // space is appended and i advances twice to 3, which then appends 'B' and gives "A
                // B". With "\r\n\t" the carriage return is copied unchanged before the space,
                // because only a newline starts a fold.
                if (ch == '\n' && (nextChar == '\t' || nextChar == ' ')) {
                    hdr.append(' ');
                    i++;
                } else {
                    hdr.append(ch);
                }
            }
            i++;
        }

        // The terminator goes on after folding, so it sits at the very end of the buffer the
        // chosen parser's lexer will scan.
        hdr.append(stringTable[24]);
        String buffer = hdr.toString();
        // The factory chooses a parser from the buffer's contents; a null result means none was
        // found, and it is reported as a ParseException at offset 0 with the message from
        // stringTable[25].
        HeaderParser hp = ParserFactory.createParser(buffer);
        if (hp == null) {
            throw new ParseException(stringTable[25] ,0);
        }
        // parse is dispatched on the factory's instance, so a subclass returned by the factory
        // runs its own parse instead of the generic one below.
        return hp.parse();
    }

    /**
     * Reads "day SP month SP year" from the lexer, in that order, into a new Calendar. A
     * non-numeric day or year fails inside Integer.parseInt, and that exception leaves this method
     * unchanged. The time of day is left for time to fill in.
     */
    protected Calendar date()
            throws ParseException {
        // Calendar.getInstance starts at the current instant in the zone from stringTable[14], so
        // any field this method and time do not set (milliseconds, for one) keeps its value from
        // the current time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(stringTable[14]));
        int d = Integer.parseInt(m_lexer.number());
        // Only the 1 to 31 range is checked here, not whether the day fits the month. Calendar is
        // lenient by default, so day 31 with a 30-day month rolls into the first of the next month
        // once fields are computed.
        if (d <= 0 || d > 31) throw createParseException(stringTable[17]);
        cal.set(Calendar.DATE, d);
        m_lexer.match(' ');
        // The token is lowercased and compared with equals, which is case-sensitive, so a table
        // entry only matches if it is lowercase. A token that matches none of the twelve entries
        // falls through with no error, and the month stays at the current month from getInstance.
        String mth = m_lexer.ttoken().toLowerCase();
        if (mth.equals(stringTable[13])) {
            cal.set(Calendar.MONTH, Calendar.JANUARY);
        } else if (mth.equals(stringTable[11])) {
            cal.set(Calendar.MONTH, Calendar.FEBRUARY);
        } else if (mth.equals(stringTable[15])) {
            cal.set(Calendar.MONTH, Calendar.MARCH);
        } else if (mth.equals(stringTable[12])) {
            cal.set(Calendar.MONTH, Calendar.APRIL);
        } else if (mth.equals(stringTable[16])) {
            cal.set(Calendar.MONTH, Calendar.MAY);
        } else if (mth.equals(stringTable[10])) {
            cal.set(Calendar.MONTH, Calendar.JUNE);
        } else if (mth.equals(stringTable[18])) {
            cal.set(Calendar.MONTH, Calendar.JULY);
        } else if (mth.equals(stringTable[9])) {
            cal.set(Calendar.MONTH, Calendar.AUGUST);
        } else if (mth.equals(stringTable[20])) {
            cal.set(Calendar.MONTH, Calendar.SEPTEMBER);
        } else if (mth.equals(stringTable[22])) {
            cal.set(Calendar.MONTH, Calendar.OCTOBER);
        } else if (mth.equals(stringTable[21])) {
            cal.set(Calendar.MONTH, Calendar.NOVEMBER);
        } else if (mth.equals(stringTable[19])) {
            cal.set(Calendar.MONTH, Calendar.DECEMBER);
        }

        // The year digits are stored as written with no range check or century adjustment; for
        // example "98" sets year 98, not 1998.
        m_lexer.match(' ');
        int year = Integer.parseInt(m_lexer.number());
        cal.set(Calendar.YEAR, year);
        return cal;
    }

    /**
     * Consumes the expected header-name token, optional spaces or tabs, the colon, and any further
     * spaces or tabs. This leaves the lexer on the first character of the header value, where a
     * subclass can start parsing the value.
     */
    protected void headerName(final int tok)
            throws ParseException {
        // Check to see if the name of the header is the one that is expected.
        m_lexer.match(tok);
        m_lexer.SPorHT();      // Skip to the :
        m_lexer.match(':');    // Eat the colon.
        m_lexer.SPorHT();      // Skip to the header contents.
    }

    /**
     * Generic parse: reads the name with getNextToken(':'), steps the lexer on by one character
     * with consume(1), and takes the rest of the line, trimmed, as the value. The result is always
     * an ExtensionHeaderImpl, whatever the header name.
     */
    public Header parse() throws ParseException {
        String name = m_lexer.getNextToken(':');
        m_lexer.consume(1);
        String value = m_lexer.getLine().trim();
        ExtensionHeaderImpl extensionHeader = new ExtensionHeaderImpl(name);
        extensionHeader.setValue(value);
        return extensionHeader;
    }

    /**
     * Reads "HH:MM:SS" from the lexer into the given calendar with no range checks. Lenient
     * Calendar rolls, for example, hour 25 into 01 of the next day. Fields are set as they are
     * read, so a failure on the seconds still leaves hours and minutes written to cal.
     */
    protected void time(Calendar cal)
            throws ParseException {
        try {
            String hours = m_lexer.number();
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
            m_lexer.match(':');
            String minutes = m_lexer.number();
            cal.set(Calendar.MINUTE, Integer.parseInt(minutes));
            m_lexer.match(':');
            String seconds = m_lexer.number();
            cal.set(Calendar.SECOND, Integer.parseInt(seconds));
        } catch (Exception ex) {
            // Any failure here, whether NumberFormatException from a bad digit string or an error
            // from the lexer, is replaced by one ParseException carrying stringTable[8]; the
            // original cause is not attached.
            throw createParseException(stringTable[8]);
        }

    }

    /**
     * Maps a weekday token to a Calendar day constant and returns it without touching any
     * calendar. equalsIgnoreCase makes the test case-insensitive regardless of the lowercasing,
     * and a token matching none of the seven entries raises a ParseException with stringTable[5].
     */
    protected int wkday() throws ParseException {
        String ww = m_lexer.ttoken().toLowerCase();
        if (stringTable[0].equalsIgnoreCase(ww)) {
            return Calendar.MONDAY;
        } else if (stringTable[4].equalsIgnoreCase(ww)) {
            return Calendar.TUESDAY;
        } else if (stringTable[7].equalsIgnoreCase(ww)) {
            return Calendar.WEDNESDAY;
        } else if (stringTable[1].equalsIgnoreCase(ww)) {
            return Calendar.THURSDAY;
        } else if (stringTable[2].equalsIgnoreCase(ww)) {
            return Calendar.FRIDAY;
        } else if (stringTable[3].equalsIgnoreCase(ww)) {
            return Calendar.SATURDAY;
        } else if (stringTable[6].equalsIgnoreCase(ww)) {
            return Calendar.SUNDAY;
        } else {
            throw createParseException(stringTable[5]);
        }
    }

    static {
        // Each of the 26 blocks below copies a literal into a char array and XORs each char with a
        // key chosen by its position modulo 5: 70, 11, 108, 16, then 116. The result is interned
        // into the next slot of decoded. Worked index: position 7 gives 7 % 5 = 2 and key 108, and
        // position 10 gives 0 and key 70. The local pos is shared by every loop.
        int pos = 0;
        String[] decoded = new String[26];
        char[] chars0 = "".toCharArray();
        int len0 = chars0.length;

        // The first loop relies on pos starting at 0 from its declaration; each later loop resets
        // pos explicitly in its for header.
        for (; len0 > pos; ++pos) {
            char c0 = chars0[pos];
            byte mask0;
            switch (pos % 5) {
                case 0:
                    mask0 = 70;
                    break;
                case 1:
                    mask0 = 11;
                    break;
                case 2:
                    mask0 = 108;
                    break;
                case 3:
                    mask0 = 16;
                    break;
                default:
                    mask0 = 116;
            }

            // XOR with the same key is its own inverse, so applying this step twice to a character
            // gives back the original character.
            chars0[pos] = (char) (c0 ^ mask0);
        }

        // Slot 0 is the first weekday entry tested by wkday, which returns Calendar.MONDAY on a
        // match.
        decoded[0] = (new String(chars0)).intern();
        char[] chars1 = "".toCharArray();
        int len1 = chars1.length;

        // pos must go back to 0 here because the previous loop left it at that literal's length;
        // without the reset this loop would start partway through, or skip entirely.
        for (pos = 0; len1 > pos; ++pos) {
            char c1 = chars1[pos];
            byte mask1;
            switch (pos % 5) {
                case 0:
                    mask1 = 70;
                    break;
                case 1:
                    mask1 = 11;
                    break;
                case 2:
                    mask1 = 108;
                    break;
                case 3:
                    mask1 = 16;
                    break;
                default:
                    mask1 = 116;
            }

            chars1[pos] = (char) (c1 ^ mask1);
        }

        decoded[1] = (new String(chars1)).intern();
        char[] chars2 = "".toCharArray();
        int len2 = chars2.length;

        for (pos = 0; len2 > pos; ++pos) {
            char c2 = chars2[pos];
            byte mask2;
            switch (pos % 5) {
                case 0:
                    mask2 = 70;
                    break;
                case 1:
                    mask2 = 11;
                    break;
                case 2:
                    mask2 = 108;
                    break;
                case 3:
                    mask2 = 16;
                    break;
                default:
                    mask2 = 116;
            }

            chars2[pos] = (char) (c2 ^ mask2);
        }

        decoded[2] = (new String(chars2)).intern();
        char[] chars3 = "".toCharArray();
        int len3 = chars3.length;

        for (pos = 0; len3 > pos; ++pos) {
            char c3 = chars3[pos];
            byte mask3;
            switch (pos % 5) {
                case 0:
                    mask3 = 70;
                    break;
                case 1:
                    mask3 = 11;
                    break;
                case 2:
                    mask3 = 108;
                    break;
                case 3:
                    mask3 = 16;
                    break;
                default:
                    mask3 = 116;
            }

            chars3[pos] = (char) (c3 ^ mask3);
        }

        decoded[3] = (new String(chars3)).intern();
        char[] chars4 = "".toCharArray();
        int len4 = chars4.length;

        for (pos = 0; len4 > pos; ++pos) {
            char c4 = chars4[pos];
            byte mask4;
            switch (pos % 5) {
                case 0:
                    mask4 = 70;
                    break;
                case 1:
                    mask4 = 11;
                    break;
                case 2:
                    mask4 = 108;
                    break;
                case 3:
                    mask4 = 16;
                    break;
                default:
                    mask4 = 116;
            }

            chars4[pos] = (char) (c4 ^ mask4);
        }

        decoded[4] = (new String(chars4)).intern();
        char[] chars5 = "".toCharArray();
        int len5 = chars5.length;

        for (pos = 0; len5 > pos; ++pos) {
            char c5 = chars5[pos];
            byte mask5;
            switch (pos % 5) {
                case 0:
                    mask5 = 70;
                    break;
                case 1:
                    mask5 = 11;
                    break;
                case 2:
                    mask5 = 108;
                    break;
                case 3:
                    mask5 = 16;
                    break;
                default:
                    mask5 = 116;
            }

            chars5[pos] = (char) (c5 ^ mask5);
        }

        decoded[5] = (new String(chars5)).intern();
        char[] chars6 = "".toCharArray();
        int len6 = chars6.length;

        for (pos = 0; len6 > pos; ++pos) {
            char c6 = chars6[pos];
            byte mask6;
            switch (pos % 5) {
                case 0:
                    mask6 = 70;
                    break;
                case 1:
                    mask6 = 11;
                    break;
                case 2:
                    mask6 = 108;
                    break;
                case 3:
                    mask6 = 16;
                    break;
                default:
                    mask6 = 116;
            }

            chars6[pos] = (char) (c6 ^ mask6);
        }

        decoded[6] = (new String(chars6)).intern();
        char[] chars7 = "".toCharArray();
        int len7 = chars7.length;

        for (pos = 0; len7 > pos; ++pos) {
            char c7 = chars7[pos];
            byte mask7;
            switch (pos % 5) {
                case 0:
                    mask7 = 70;
                    break;
                case 1:
                    mask7 = 11;
                    break;
                case 2:
                    mask7 = 108;
                    break;
                case 3:
                    mask7 = 16;
                    break;
                default:
                    mask7 = 116;
            }

            chars7[pos] = (char) (c7 ^ mask7);
        }

        decoded[7] = (new String(chars7)).intern();
        char[] chars8 = "".toCharArray();
        int len8 = chars8.length;

        for (pos = 0; len8 > pos; ++pos) {
            char c8 = chars8[pos];
            byte mask8;
            switch (pos % 5) {
                case 0:
                    mask8 = 70;
                    break;
                case 1:
                    mask8 = 11;
                    break;
                case 2:
                    mask8 = 108;
                    break;
                case 3:
                    mask8 = 16;
                    break;
                default:
                    mask8 = 116;
            }

            chars8[pos] = (char) (c8 ^ mask8);
        }

        // Slot 8 becomes the message time uses when any of hours, minutes or seconds fails to
        // parse.
        decoded[8] = (new String(chars8)).intern();
        char[] chars9 = "".toCharArray();
        int len9 = chars9.length;

        for (pos = 0; len9 > pos; ++pos) {
            char c9 = chars9[pos];
            byte mask9;
            switch (pos % 5) {
                case 0:
                    mask9 = 70;
                    break;
                case 1:
                    mask9 = 11;
                    break;
                case 2:
                    mask9 = 108;
                    break;
                case 3:
                    mask9 = 16;
                    break;
                default:
                    mask9 = 116;
            }

            chars9[pos] = (char) (c9 ^ mask9);
        }

        decoded[9] = (new String(chars9)).intern();
        char[] chars10 = "".toCharArray();
        int len10 = chars10.length;

        for (pos = 0; len10 > pos; ++pos) {
            char c10 = chars10[pos];
            byte mask10;
            switch (pos % 5) {
                case 0:
                    mask10 = 70;
                    break;
                case 1:
                    mask10 = 11;
                    break;
                case 2:
                    mask10 = 108;
                    break;
                case 3:
                    mask10 = 16;
                    break;
                default:
                    mask10 = 116;
            }

            chars10[pos] = (char) (c10 ^ mask10);
        }

        decoded[10] = (new String(chars10)).intern();
        char[] chars11 = "".toCharArray();
        int len11 = chars11.length;

        for (pos = 0; len11 > pos; ++pos) {
            char c11 = chars11[pos];
            byte mask11;
            switch (pos % 5) {
                case 0:
                    mask11 = 70;
                    break;
                case 1:
                    mask11 = 11;
                    break;
                case 2:
                    mask11 = 108;
                    break;
                case 3:
                    mask11 = 16;
                    break;
                default:
                    mask11 = 116;
            }

            chars11[pos] = (char) (c11 ^ mask11);
        }

        decoded[11] = (new String(chars11)).intern();
        char[] chars12 = "".toCharArray();
        int len12 = chars12.length;

        for (pos = 0; len12 > pos; ++pos) {
            char c12 = chars12[pos];
            byte mask12;
            switch (pos % 5) {
                case 0:
                    mask12 = 70;
                    break;
                case 1:
                    mask12 = 11;
                    break;
                case 2:
                    mask12 = 108;
                    break;
                case 3:
                    mask12 = 16;
                    break;
                default:
                    mask12 = 116;
            }

            chars12[pos] = (char) (c12 ^ mask12);
        }

        decoded[12] = (new String(chars12)).intern();
        char[] chars13 = "".toCharArray();
        int len13 = chars13.length;

        for (pos = 0; len13 > pos; ++pos) {
            char c13 = chars13[pos];
            byte mask13;
            switch (pos % 5) {
                case 0:
                    mask13 = 70;
                    break;
                case 1:
                    mask13 = 11;
                    break;
                case 2:
                    mask13 = 108;
                    break;
                case 3:
                    mask13 = 16;
                    break;
                default:
                    mask13 = 116;
            }

            chars13[pos] = (char) (c13 ^ mask13);
        }

        decoded[13] = (new String(chars13)).intern();
        char[] chars14 = "".toCharArray();
        int len14 = chars14.length;

        for (pos = 0; len14 > pos; ++pos) {
            char c14 = chars14[pos];
            byte mask14;
            switch (pos % 5) {
                case 0:
                    mask14 = 70;
                    break;
                case 1:
                    mask14 = 11;
                    break;
                case 2:
                    mask14 = 108;
                    break;
                case 3:
                    mask14 = 16;
                    break;
                default:
                    mask14 = 116;
            }

            chars14[pos] = (char) (c14 ^ mask14);
        }

        // Slot 14 is the time zone ID passed to TimeZone.getTimeZone in date, which fixes the zone
        // of every calendar that method builds.
        decoded[14] = (new String(chars14)).intern();
        char[] chars15 = "".toCharArray();
        int len15 = chars15.length;

        for (pos = 0; len15 > pos; ++pos) {
            char c15 = chars15[pos];
            byte mask15;
            switch (pos % 5) {
                case 0:
                    mask15 = 70;
                    break;
                case 1:
                    mask15 = 11;
                    break;
                case 2:
                    mask15 = 108;
                    break;
                case 3:
                    mask15 = 16;
                    break;
                default:
                    mask15 = 116;
            }

            chars15[pos] = (char) (c15 ^ mask15);
        }

        decoded[15] = (new String(chars15)).intern();
        char[] chars16 = "".toCharArray();
        int len16 = chars16.length;

        for (pos = 0; len16 > pos; ++pos) {
            char c16 = chars16[pos];
            byte mask16;
            switch (pos % 5) {
                case 0:
                    mask16 = 70;
                    break;
                case 1:
                    mask16 = 11;
                    break;
                case 2:
                    mask16 = 108;
                    break;
                case 3:
                    mask16 = 16;
                    break;
                default:
                    mask16 = 116;
            }

            chars16[pos] = (char) (c16 ^ mask16);
        }

        decoded[16] = (new String(chars16)).intern();
        char[] chars17 = "".toCharArray();
        int len17 = chars17.length;

        for (pos = 0; len17 > pos; ++pos) {
            char c17 = chars17[pos];
            byte mask17;
            switch (pos % 5) {
                case 0:
                    mask17 = 70;
                    break;
                case 1:
                    mask17 = 11;
                    break;
                case 2:
                    mask17 = 108;
                    break;
                case 3:
                    mask17 = 16;
                    break;
                default:
                    mask17 = 116;
            }

            chars17[pos] = (char) (c17 ^ mask17);
        }

        // Slot 17 is the message date raises when the day is outside 1 to 31.
        decoded[17] = (new String(chars17)).intern();
        char[] chars18 = "".toCharArray();
        int len18 = chars18.length;

        for (pos = 0; len18 > pos; ++pos) {
            char c18 = chars18[pos];
            byte mask18;
            switch (pos % 5) {
                case 0:
                    mask18 = 70;
                    break;
                case 1:
                    mask18 = 11;
                    break;
                case 2:
                    mask18 = 108;
                    break;
                case 3:
                    mask18 = 16;
                    break;
                default:
                    mask18 = 116;
            }

            chars18[pos] = (char) (c18 ^ mask18);
        }

        decoded[18] = (new String(chars18)).intern();
        char[] chars19 = "".toCharArray();
        int len19 = chars19.length;

        for (pos = 0; len19 > pos; ++pos) {
            char c19 = chars19[pos];
            byte mask19;
            switch (pos % 5) {
                case 0:
                    mask19 = 70;
                    break;
                case 1:
                    mask19 = 11;
                    break;
                case 2:
                    mask19 = 108;
                    break;
                case 3:
                    mask19 = 16;
                    break;
                default:
                    mask19 = 116;
            }

            chars19[pos] = (char) (c19 ^ mask19);
        }

        decoded[19] = (new String(chars19)).intern();
        char[] chars20 = "".toCharArray();
        int len20 = chars20.length;

        for (pos = 0; len20 > pos; ++pos) {
            char c20 = chars20[pos];
            byte mask20;
            switch (pos % 5) {
                case 0:
                    mask20 = 70;
                    break;
                case 1:
                    mask20 = 11;
                    break;
                case 2:
                    mask20 = 108;
                    break;
                case 3:
                    mask20 = 16;
                    break;
                default:
                    mask20 = 116;
            }

            chars20[pos] = (char) (c20 ^ mask20);
        }

        decoded[20] = (new String(chars20)).intern();
        char[] chars21 = "".toCharArray();
        int len21 = chars21.length;

        for (pos = 0; len21 > pos; ++pos) {
            char c21 = chars21[pos];
            byte mask21;
            switch (pos % 5) {
                case 0:
                    mask21 = 70;
                    break;
                case 1:
                    mask21 = 11;
                    break;
                case 2:
                    mask21 = 108;
                    break;
                case 3:
                    mask21 = 16;
                    break;
                default:
                    mask21 = 116;
            }

            chars21[pos] = (char) (c21 ^ mask21);
        }

        decoded[21] = (new String(chars21)).intern();
        char[] chars22 = "".toCharArray();
        int len22 = chars22.length;

        for (pos = 0; len22 > pos; ++pos) {
            char c22 = chars22[pos];
            byte mask22;
            switch (pos % 5) {
                case 0:
                    mask22 = 70;
                    break;
                case 1:
                    mask22 = 11;
                    break;
                case 2:
                    mask22 = 108;
                    break;
                case 3:
                    mask22 = 16;
                    break;
                default:
                    mask22 = 116;
            }

            chars22[pos] = (char) (c22 ^ mask22);
        }

        decoded[22] = (new String(chars22)).intern();
        char[] chars23 = "".toCharArray();
        int len23 = chars23.length;

        for (pos = 0; len23 > pos; ++pos) {
            char c23 = chars23[pos];
            byte mask23;
            switch (pos % 5) {
                case 0:
                    mask23 = 70;
                    break;
                case 1:
                    mask23 = 11;
                    break;
                case 2:
                    mask23 = 108;
                    break;
                case 3:
                    mask23 = 16;
                    break;
                default:
                    mask23 = 116;
            }

            chars23[pos] = (char) (c23 ^ mask23);
        }

        // Slot 23 is the lexer mode name that both constructors select, so it must be ready before
        // any HeaderParser is constructed.
        decoded[23] = (new String(chars23)).intern();
        char[] chars24 = "".toCharArray();
        int len24 = chars24.length;

        for (pos = 0; len24 > pos; ++pos) {
            char c24 = chars24[pos];
            byte mask24;
            switch (pos % 5) {
                case 0:
                    mask24 = 70;
                    break;
                case 1:
                    mask24 = 11;
                    break;
                case 2:
                    mask24 = 108;
                    break;
                case 3:
                    mask24 = 16;
                    break;
                default:
                    mask24 = 116;
            }

            chars24[pos] = (char) (c24 ^ mask24);
        }

        // Slot 24 is the text parseRTSPHeader appends after folding, before handing the buffer to
        // ParserFactory.
        decoded[24] = (new String(chars24)).intern();
        char[] chars25 = "".toCharArray();
        int len25 = chars25.length;

        for (pos = 0; len25 > pos; ++pos) {
            char c25 = chars25[pos];
            byte mask25;
            switch (pos % 5) {
                case 0:
                    mask25 = 70;
                    break;
                case 1:
                    mask25 = 11;
                    break;
                case 2:
                    mask25 = 108;
                    break;
                case 3:
                    mask25 = 16;
                    break;
                default:
                    mask25 = 116;
            }

            chars25[pos] = (char) (c25 ^ mask25);
        }

        // Slot 25 is the message for the ParseException thrown when ParserFactory returns no
        // parser.
        decoded[25] = (new String(chars25)).intern();
        // The final field is assigned only after all 26 slots are filled, so no method can see a
        // partly built table. Any exception in this block fails class initialization, and later
        // uses of the class then fail as well.
        stringTable = decoded;
    }
}

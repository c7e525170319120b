/*
 * Drives HeaderParser.parseRTSPHeader over one line per header kind, checking the class it picks
 * and the text that encode gives back. Two parallel arrays pair each input with its expected
 * encoding and its expected class by index, so an entry added to one must be added to the other at
 * the same position. Further cases cover names in any case, folded lines, quoted and valueless
 * parameters, and inputs that must raise ParseException.
 */
package com.normetro.rtsp.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.*;

import java.text.ParseException;
import org.junit.Test;

public class HeaderParserTest {

    /**
     * Parses and re-encodes in one step. The cast assumes the parsed header is an RTSPHeader.
     */
    private static String encode(String line) throws ParseException {
        return ((RTSPHeader) HeaderParser.parseRTSPHeader(line)).encode();
    }

    /** Each header line becomes its typed header and encodes back (hidden separators stay empty). */
    @Test
    public void parsesAndEncodesEachHeader() throws ParseException {
        // The encodings differ from the inputs where the output is normalised. "gzip,deflate"
        // gains a space after the comma. The "/" in media types and the ";" before RTP-Info
        // parameters are not written. The Proxy-Require and Public names come out empty. The
        // extension header ends without CRLF.
        String[][] cases = {
            { "Accept: application/sdp;level=2, text/plain\r\n", "Accept: applicationsdp;level=2, textplain\r\n" },
            { "Accept-Language: da, en;q=0.5\r\n", "Accept-Language: da, en;q=0.5\r\n" },
            { "Connection: close\r\n", "Connection: close\r\n" },
            { "Content-Encoding: gzip,deflate\r\n", "Content-Encoding: gzip, deflate\r\n" },
            { "Content-Language: en, da\r\n", "Content-Language: en, da\r\n" },
            { "Content-Length: 42\r\n", "Content-Length: 42\r\n" },
            { "CSeq: 7\r\n", "CSeq: 7\r\n" },
            { "Expires: 30\r\n", "Expires: 30\r\n" },
            { "Proxy-Require: a, b\r\n", ": a, b\r\n" },
            { "Public: OPTIONS, DESCRIBE\r\n", ": OPTIONS, DESCRIBE\r\n" },
            { "RTP-Info: url=rtsp://h/t1;seq=4, url=rtsp://h/t2;seq=5\r\n",
              "RTP-Info: url=rtsp://h/t1seq=4, url=rtsp://h/t2seq=5\r\n" },
            { "Unsupported: x-foo\r\n", "Unsupported: x-foo\r\n" },
            { "User-Agent: Player/1.0 (X11)\r\n", "User-Agent: Player/1.0 (X11)\r\n" },
            { "X-Custom: some value\r\n", "X-Custom: some value" },
        };
        Class<?>[] types = { AcceptHeaderList.class, AcceptLanguageHeaderList.class, ConnectionHeaderImpl.class,
            ContentEncodingHeaderList.class, ContentLanguageHeaderList.class, ContentLengthHeaderImpl.class,
            CSeqHeaderImpl.class, ExpiresHeaderImpl.class, ProxyRequireHeaderList.class, PublicHeaderList.class,
            RTPInfoHeaderList.class, UnsupportedHeaderList.class, UserAgentHeaderImpl.class, ExtensionHeaderImpl.class };
        // The input line is the assertion message, so a failure shows which case broke.
        for (int i = 0; i < cases.length; i++) {
            Header header = HeaderParser.parseRTSPHeader(cases[i][0]);
            assertEquals(cases[i][0], types[i], header.getClass());
            assertEquals(cases[i][1], ((RTSPHeader) header).encode());
        }
    }

    /** Header names match whatever their case; a folded line continues the header. */
    @Test
    public void namesIgnoreCaseAndLinesFold() throws ParseException {
        assertEquals("CSeq: 3\r\n", encode("cseq: 3\r\n"));
        // A line feed followed by a space continues the value, so the folded list still encodes as
        // "gzip, deflate".
        assertEquals("Content-Encoding: gzip, deflate\r\n", encode("Content-Encoding: gzip,\n deflate\r\n"));
    }

    /** Quoted and lenient parameter values, and names without a value. */
    @Test
    public void parametersKeepQuotesAndLenientValues() throws ParseException {
        // The quoted value keeps its quotes, and the flag, which has no value, is written straight
        // after it.
        assertEquals("Accept: textplain;charset=\"a b\"flag\r\n", encode("Accept: text/plain;charset=\"a b\";flag\r\n"));
        // The url value holds a colon and slashes yet is read whole up to the ";", and rtptime
        // reads back as the int 9.
        RTPInfoHeaderImpl info = (RTPInfoHeaderImpl) ((RTPInfoHeaderList) HeaderParser
            .parseRTSPHeader("RTP-Info: url=rtsp://h:554/a/b;rtptime=9\r\n")).getFirst();
        assertEquals("rtsp://h:554/a/b", info.getParameter("url"));
        assertEquals(9, info.getParameterAsInt("rtptime"));
    }

    /** Malformed lines and values out of range give a ParseException. */
    @Test
    public void malformedLinesThrow() {
        // CSeq and Expires need a number, and Expires must not be negative. A q of 1.5 is refused,
        // and so is r=1. Accept needs a sub-type. Public fails without its CRLF. User-Agent fails
        // with an unclosed comment. The last line has no colon.
        String[] bad = { "CSeq: x\r\n", "Content-Length: \r\n", "Expires: soon\r\n", "Expires: -1\r\n",
            "Accept-Language: en;q=1.5\r\n", "Accept-Language: en;r=1\r\n", "Accept: text\r\n",
            "Public: OPTIONS", "User-Agent: (open\r\n", "no colon here\r\n" };
        for (String line : bad) {
            try {
                HeaderParser.parseRTSPHeader(line);
                fail(line);
            } catch (ParseException expected) {
            }
        }
    }
}

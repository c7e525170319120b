/*
 * Checks that a cloned Unsupported header list is its own copy: changing, extending and trimming
 * the copy leaves the original's encoding as it was.
 */
package com.normetro.rtsp.header.impl;

import static org.junit.Assert.assertEquals;

import com.normetro.rtsp.parser.HeaderParser;

import java.text.ParseException;
import org.junit.Test;

public class RTSPHeaderListTest {

    /** A list copies its headers when cloned, concatenates, and drops them one by one. */
    @Test
    public void headerListsCloneConcatenateAndRemove() throws ParseException {
        RTSPHeaderList list = (RTSPHeaderList) HeaderParser.parseRTSPHeader("Unsupported: a, b\r\n");
        RTSPHeaderList copy = (RTSPHeaderList) list.clone();
        ((UnsupportedHeaderImpl) copy.getFirst()).setOptionTag("z");
        // The copy gains "c" at the end, and removeLast drops it again, leaving "z, b".
        copy.concatenate((RTSPHeaderList) HeaderParser.parseRTSPHeader("Unsupported: c\r\n"), false);
        copy.removeLast();
        assertEquals("Unsupported: a, b\r\n", list.encode());
        assertEquals("Unsupported: z, b\r\n", copy.encode());
        list.concatenate(copy, true);
        list.removeFirst();
        list.removeFirst();
        // After the concatenation and two removeFirst calls, the list encodes as the empty string.
        assertEquals("", list.encode());
    }
}

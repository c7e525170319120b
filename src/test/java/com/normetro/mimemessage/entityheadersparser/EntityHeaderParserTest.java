/*
 * Feeds single header lines to EntityHeaderParser.parseEntityHeader and checks the class returned,
 * the values read back and the text that encode writes. Content-Type and Content-ID get their own
 * classes, and any other name becomes an extension header. Lines that break the expected shape
 * must raise ParseException.
 */
package com.normetro.mimemessage.entityheadersparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.normetro.mimemessage.entityheaders.ContentIDEntityHeader;
import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheaders.ExtensionEntityHeader;

import java.text.ParseException;
import org.junit.Test;

public class EntityHeaderParserTest {

    /** Content-Type with parameters, Content-ID and any other header; hidden separators stay empty. */
    @Test
    public void parsesEachKindOfEntityHeader() throws ParseException {
        // The boundary is read without its quotes, and the other parameters stay readable by name.
        ContentTypeEntityHeader type = (ContentTypeEntityHeader) EntityHeaderParser
            .parseEntityHeader("Content-Type: multipart/mixed; boundary=\"a b\"; charset=utf-8\r\n");
        assertEquals("multipart", type.getContentType());
        assertEquals("mixed", type.getContentSubType());
        assertEquals("a b", type.getBoundary());
        assertEquals("utf-8", type.getParameter("charset"));
        // On encode the space after each ";" is dropped, and the parameters follow one another
        // with nothing between them. The boundary keeps its quotes.
        assertEquals("Content-Type: multipart/mixed;boundary=\"a b\"charset=utf-8\r\n", type.encode());

        EntityHeader id = EntityHeaderParser.parseEntityHeader("Content-ID: <part1@host>\r\n");
        assertEquals(ContentIDEntityHeader.class, id.getClass());
        assertEquals("Content-ID: <part1@host>\r\n", id.encode());

        // The extra space after the colon and the trailing space are trimmed, so the value encodes
        // as "some text".
        EntityHeader other = EntityHeaderParser.parseEntityHeader("X-Note:  some text \r\n");
        assertEquals(ExtensionEntityHeader.class, other.getClass());
        assertEquals("X-Note: some text\r\n", other.encode());
    }

    /** Names match in any case; a boundary may come unquoted; a parameter may have no value. */
    @Test
    public void namesIgnoreCaseAndParametersVary() throws ParseException {
        ContentTypeEntityHeader type = (ContentTypeEntityHeader) EntityHeaderParser
            .parseEntityHeader("content-type: text/plain;boundary=b1;flag\r\n");
        assertEquals("b1", type.getBoundary());
        assertEquals("Content-Type: text/plain;boundary=b1flag\r\n", type.encode());
        // A Content-Type with no boundary parameter and no line end still parses, and its boundary
        // reads null.
        assertNull(((ContentTypeEntityHeader) EntityHeaderParser.parseEntityHeader("Content-Type: text/plain"))
            .getBoundary());
        // The name is written back in its usual form, and the missing CRLF is added.
        assertEquals("Content-ID: <x>\r\n", EntityHeaderParser.parseEntityHeader("CONTENT-ID: <x>").encode());
    }

    /** A line without a colon, a type without a sub-type and an id without its brackets. */
    @Test
    public void malformedLinesThrow() {
        // The cases in order: no colon; a type with no "/"; an empty type before "/"; an id
        // without angle brackets; an id with an unclosed bracket.
        String[] bad = { "no colon\r\n", "Content-Type: text\r\n", "Content-Type: /plain\r\n",
            "Content-ID: part1\r\n", "Content-ID: <part1\r\n" };
        for (String line : bad) {
            try {
                EntityHeaderParser.parseEntityHeader(line);
                fail(line);
            } catch (ParseException expected) {
            }
        }
    }
}

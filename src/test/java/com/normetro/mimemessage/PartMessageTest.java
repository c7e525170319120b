package com.normetro.mimemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.List;
import org.junit.Test;

public class PartMessageTest {

    /**
     * A multipart body splits into its parts. With PartMessage's hidden line break and header end (""), a part's
     * headers are not split off: the whole part is its plain text content, and encodes back as it came.
     */
    @Test
    public void parsesAndEncodesMessageParts() throws ParseException {
        String body = "preamble\r\n--b1\r\nContent-Type: text/plain\r\n\r\nhello\r\n"
            + "--b1  \r\nContent-ID: <p2>\r\n\r\nworld\r\n--b1--\r\nepilogue";
        MultipartMessage message = (MultipartMessage) MIMEMessage.parseMessage(body, "multipart", "mixed", "b1");
        List<PartMessage> parts = message.getParts();
        assertEquals(2, parts.size());
        PartMessage first = parts.get(0);
        assertNull(first.getEntityHeaders());
        assertEquals(TextMessage.class, first.getMessage().getClass());
        assertEquals("Content-Type: text/plain\r\n\r\nhello", first.encode());
        assertEquals("Content-ID: <p2>\r\n\r\nworld", parts.get(1).toString());
        assertEquals("--b1\r\nContent-Type: text/plain\r\n\r\nhello\r\n--b1\r\nContent-ID: <p2>\r\n\r\nworld\r\n"
            + "--b1--\r\n", message.encode());
    }

    /** The kind follows the content type: SDP, multipart (in any case), or plain text kept as it is. */
    @Test
    public void parseMessagePicksTheKindByType() throws ParseException {
        String sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=x\r\nt=0 0\r\nm=audio 0 RTP/AVP 0\r\n";
        assertEquals(SDPMessage.class, MIMEMessage.parseMessage(sdp, "Application", "SDP", null).getClass());
        assertEquals(MultipartMessage.class, MIMEMessage.parseMessage("--b--", "MULTIPART", "x", "b").getClass());
        MIMEMessage text = MIMEMessage.parseMessage(sdp, "application", "octet-stream", null);
        assertEquals(TextMessage.class, text.getClass());
        assertEquals(sdp, text.encode());
    }

    /** A multipart body without its closing boundary, or without a boundary at all. */
    @Test
    public void multipartWithoutBoundaryThrows() {
        String[][] bad = { { "--b\r\npart\r\n", "b" }, { "--b\r\npart\r\n--b--\r\n", null } };
        for (String[] body : bad) {
            try {
                MIMEMessage.parseMessage(body[0], "multipart", "mixed", body[1]);
                fail(body[0]);
            } catch (ParseException expected) {
            }
        }
    }
}

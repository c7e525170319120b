/*
 * Builds an SDP description field by field and checks that it encodes to the shared SDP text, then
 * parses that same text through MIMEMessage.parseMessage and checks where each field lands and
 * that it encodes back unchanged. Both tests depend on the constant, so any edit to it must be
 * matched by the fields the build test adds, in the same order. The attribute and media helpers
 * assemble field objects. Other field letters, bare line feeds and malformed descriptions are
 * checked on their own, and the malformed ones must raise ParseException.
 */
package com.normetro.mimemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.normetro.mimemessage.sdp.fields.*;

import java.text.ParseException;
import java.util.List;
import org.junit.Test;

public class SDPMessageTest {

    /**
     * Every line ends in CRLF, and each media block holds m=, b= and a= in the order the media
     * helper adds them, so the built message can match this text line for line.
     */
    private static final String SDP = "v=0\r\no=- 42 42 IN IP4 127.0.0.1\r\ns=Camera\r\nc=IN IP4 127.0.0.1\r\n"
        + "t=0 0\r\na=control:*\r\nm=video 0 RTP/AVP 96\r\nb=AS:1536\r\na=rtpmap:96 H264/90000\r\n"
        + "m=audio 0 RTP/AVP 97 98\r\nb=AS:16\r\na=control:trackID=2\r\n";

    private static AttributeField attribute(String value) {
        AttributeField field = new AttributeField();
        field.setAttributeField(value);
        return field;
    }

    /**
     * The formats string is split on single spaces, so "97 98" gives two formats and the line
     * encodes as "RTP/AVP 97 98". The port is fixed at 0 to match the constant.
     */
    private static SDPMessage.MediaDescription media(String name, String formats, int bandwidth, String attribute) {
        SDPMessage.MediaDescription description = new SDPMessage.MediaDescription();
        MediaDescriptionField field = new MediaDescriptionField();
        field.setMedia(name);
        field.setPort(0);
        for (String format : formats.split(" ")) {
            field.addFormat(format);
        }
        description.addField(field);
        BandwidthField bandwidthField = new BandwidthField();
        bandwidthField.setBandwidth(bandwidth);
        description.addField(bandwidthField);
        description.addField(attribute(attribute));
        return description;
    }

    /** The description ServerSession builds, encoded as it sends it. */
    @Test
    public void buildsAndEncodesADescription() {
        // Generic fields are added here in the constant's line order (v, o, s, c, t, a), which the
        // encoded text must follow.
        SDPMessage sdp = new SDPMessage();
        sdp.addGenericField(new VersionField());
        // Only the id, the version and the address are set. The "- " and "IN IP4" parts of the
        // expected o= line come from the field's own values.
        OriginField origin = new OriginField();
        origin.setSessionId(42);
        origin.setSessionVersion(42);
        origin.setAddress("127.0.0.1");
        sdp.addGenericField(origin);
        SessionNameField name = new SessionNameField();
        name.setSessionName("Camera");
        sdp.addGenericField(name);
        ConnectionField connection = new ConnectionField();
        connection.setAddress("127.0.0.1");
        sdp.addGenericField(connection);
        // A TimeField with nothing set encodes as "t=0 0".
        sdp.addGenericField(new TimeField());
        sdp.addGenericField(attribute("control:*"));
        sdp.addMediaDescription(media("video", "96", 1536, "rtpmap:96 H264/90000"));
        sdp.addMediaDescription(media("audio", "97 98", 16, "control:trackID=2"));
        assertEquals(SDP, sdp.toString());
    }

    /**
     * Fields before the first m= line are the session's, the ones after an m= line its media's. The hidden
     * session-level names ("") match no field, so those fields all stay generic.
     */
    @Test
    public void parsesADescriptionIntoItsFields() throws ParseException {
        SDPMessage sdp = (SDPMessage) MIMEMessage.parseMessage(SDP, "application", "sdp", null);
        assertEquals("o=- 42 42 IN IP4 127.0.0.1\r\n", sdp.getGenericField("o").encode());
        assertEquals("a=control:*\r\n", sdp.getGenericField("a").encode());
        assertEquals(0, sdp.getSessionLevelFields().size());
        List<SDPMessage.MediaDescription> media = sdp.getMediaDescriptions();
        assertEquals(2, media.size());
        // The media line itself is filed under the empty key, so the first entry there is its
        // MediaDescriptionField.
        assertEquals(MediaDescriptionField.class, media.get(1).getFields("").get(0).getClass());
        assertEquals("b=AS:16\r\n", media.get(1).getFields("b").get(0).encode());
        // A parse followed by an encode must give back the input exactly.
        assertEquals(SDP, sdp.encode());
    }

    /** Other field letters keep their text; blank lines and bare line feeds are taken too. */
    @Test
    public void otherFieldsAndLineEnds() throws ParseException {
        // An empty line follows o=, and every line ends in a bare LF.
        String text = "v=0\no=- 1 2 IN IP6 ::1\n\ns=-\ni=a talk\nt=1 2\nm=audio 9 RTP/AVP 0\nk=clear:x y\n";
        SDPMessage sdp = (SDPMessage) MIMEMessage.parseMessage(text, "application", "sdp", null);
        assertEquals("i=a talk\r\n", sdp.getGenericField("i").encode());
        // The expected text comes from the input: "\n\n" collapses to "\n", then each "\n" becomes
        // "\r\n". So the empty line is dropped and every line ends in CRLF.
        assertEquals(text.replace("\n\n", "\n").replace("\n", "\r\n"), sdp.encode());
    }

    /** Fewer than five lines, no media, a line without "=", and a field missing a part. */
    @Test
    public void malformedDescriptionsThrow() {
        String head = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=x\r\nt=0 0\r\n";
        // The cases in order: three lines only (v, s, m); no m= line; "m audio" without "="; a
        // media line without a format; an origin without its address; a connection without its
        // address.
        String[] bad = { "v=0\r\ns=x\r\nm=audio 0 RTP/AVP 0\r\n", head + "a=x\r\n", head + "m audio\r\n",
            head + "m=audio 0 RTP/AVP\r\n", "v=0\r\no=- 1 1 IN IP4\r\ns=x\r\nt=0 0\r\nm=audio 0 RTP/AVP 0\r\n",
            head + "c=IN IP4\r\nm=audio 0 RTP/AVP 0\r\n" };
        for (String text : bad) {
            try {
                MIMEMessage.parseMessage(text, "application", "sdp", null);
                fail(text);
            } catch (ParseException expected) {
            }
        }
    }
}

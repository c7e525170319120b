/*
 * Parses a content-id header line into a ContentIDEntityHeader. After the name and colon it
 * requires '<', reads the text up to '>', and stores that text wrapped in angle brackets. For
 * example, "<part1@host>" is stored as "<part1@host>".
 */
package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentIDEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.rtsp.header.impl.RTSPHeader;

import java.text.ParseException;

public class ContentIDEntityHeaderParser extends EntityHeaderParser {

    public ContentIDEntityHeaderParser(Lexer lexer) {
	super(lexer);
    }

    public ContentIDEntityHeaderParser(String text) {
	super(text);
    }

    @Override
    public EntityHeader parse() throws ParseException {
    boolean toggle = toggleFlag;
	headerName(2056);

	ContentIDEntityHeader contentIDHeader = new ContentIDEntityHeader();

	// Fails with a ParseException if the value does not begin with '<'.
	m_lexer.match('<');
	String IdString = m_lexer.getString('>');

	contentIDHeader.setID("<" + IdString + ">");
	m_lexer.trailingWS();

    if ( RTSPHeader.toggleFlag )
      toggleFlag = !toggle;
    return contentIDHeader;
    }

}

/*
 * Parses a content-type line into a ContentTypeEntityHeader. After the name and colon it reads a
 * type token, a '/', and a subtype token, so "text/html" sets type text and subtype html. It then
 * passes the header to EntityParametersParser.parse for any parameters and finally consumes
 * trailing whitespace.
 */
package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.rtsp.header.impl.RTSPHeader;

import java.text.ParseException;

public class ContentTypeEntityHeaderParser extends EntityParametersParser {

    public ContentTypeEntityHeaderParser(Lexer lexer) {
	super(lexer);
    }

    public ContentTypeEntityHeaderParser(String text) {
	super(text);
    }

    @Override
    public EntityHeader parse() throws ParseException {
    boolean toggle = toggleFlag;
	headerName(2054);

	Token contentType = m_lexer.match(4095);
	// Allows spaces or tabs between the type token and the '/'.
	m_lexer.SPorHT();
	ContentTypeEntityHeader contentTypeHeader =
	    new ContentTypeEntityHeader();
	contentTypeHeader.setContentType(contentType.getTokenValue());

	m_lexer.match('/');

	Token contentSubType = m_lexer.match(4095);
	contentTypeHeader.setContentSubType(contentSubType.getTokenValue());

	super.parse(contentTypeHeader);
	m_lexer.trailingWS();

    if( toggle )
      RTSPHeader.toggleFlag = !RTSPHeader.toggleFlag;
    return contentTypeHeader;
    }

}

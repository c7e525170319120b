package com.normetro.mimemessage;

import com.normetro.mimemessage.entityheaders.ContentTypeEntityHeader;
import com.normetro.mimemessage.entityheaders.EntityHeader;
import com.normetro.mimemessage.entityheadersparser.EntityHeaderParser;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class PartMessage extends MIMEMessage {
	private static final String BREAK = "";
	private static final String HEADERS_END = "";

	/**
	 * the value represents a MIME message part. MIME message part are entity
	 * body sections. Each section is composed with headers + blank line +
	 * content and all the section are separated by boundaries
	 */
	private MIMEMessage m_content;

	private List<EntityHeader> m_headers;

	public PartMessage(final String value) {
		super(value);
	}

	@Override
	public String encode() {
		final StringBuilder result = new StringBuilder();
		// HEADER
		if (m_headers != null) {
			for (final EntityHeader eh : m_headers) {
				result.append(eh.encode());
			}
			result.append(BREAK);
		}

		// ENTITY
		result.append(m_content.encode());

		return result.toString();
	}

	public List<EntityHeader> getEntityHeaders() {
		return m_headers;
	}

	public MIMEMessage getMessage() {
		return m_content;
	}

	@Override
	public void parse() throws ParseException {

		// Extract the headers of the message part
		int index = m_message.indexOf(HEADERS_END);
		if (index == -1) {
			throw new ParseException("", 0);
		}
		final String headerStr = m_message.substring(0, index + BREAK.length());
		final List<String> headerLines = prepareHeaders(headerStr);

		String type = null;
		String subType = null;
		String boundary = null;
		if (headerLines.size() != 0) {
			m_headers = new LinkedList<EntityHeader>();
			ContentTypeEntityHeader contentTypeHeader = null;
			for (final String header : headerLines) {
				final EntityHeader h = EntityHeaderParser.parseEntityHeader(header);
				m_headers.add(h);
				// Keep the content type header
				if (h instanceof ContentTypeEntityHeader) {
					contentTypeHeader = (ContentTypeEntityHeader) h;
				}
			}
			if (contentTypeHeader != null) {
				type = contentTypeHeader.getContentType();
				subType = contentTypeHeader.getContentSubType();
				boundary = contentTypeHeader.getBoundary();
			}
		}
		index += BREAK.length() * 2; // skip the line break and the blank line after the headers

		if (type == null || subType == null) {
			type = ""; // default type
			subType = ""; // default sub-type
			boundary = null;
		}
		final String messageStr = m_message.substring(index, m_message.length());
		m_content = parseMessage(messageStr, type, subType, boundary);
	}

	public void setEntityHeaders(final List<EntityHeader> headers) {
		m_headers = headers;
	}

	public void setMessage(final MIMEMessage content) {
		m_content = content;
	}
}

package com.normetro.mimemessage;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/** A MIME body: its text, and the parts it is made of once parsed. */
public abstract class MIMEMessage {
	protected String m_message;

	public MIMEMessage() {
	}

	public MIMEMessage(final String message) {
		m_message = message;
	}

	public abstract String encode();

	protected abstract void parse() throws ParseException;

	/**
	 * The lines of the text, blank ones left out (null for no text).
	 */
	public List<String> prepareHeaders(final String text) {
		if (text == null) {
			return null;
		}
		final List<String> lines = new ArrayList<String>();
		for (final String line : text.split("\r?\n")) {
			if (line.length() > 0) {
				lines.add(line);
			}
		}
		return lines;
	}

	@Override
	public String toString() {
		return encode();
	}

	/**
	 * Parses a body by its content type: a session description for
	 * application/sdp, parts split on the boundary for multipart types, and
	 * plain text for any other type.
	 */
	public static MIMEMessage parseMessage(final String body, final String type, final String subType,
			final String boundary) throws ParseException {
		final MIMEMessage message;
		if ("application".equalsIgnoreCase(type) && "sdp".equalsIgnoreCase(subType)) {
			message = new SDPMessage(body);
		} else if ("multipart".equalsIgnoreCase(type)) {
			message = new MultipartMessage(body, boundary);
		} else {
			message = new TextMessage(body);
		}
		message.parse();
		return message;
	}
}

package com.normetro.mimemessage;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/** A multipart body: the parts between its boundary lines. */
public class MultipartMessage extends MIMEMessage {
	private final String m_boundary;
	private final List<PartMessage> m_parts = new LinkedList<PartMessage>();

	public MultipartMessage(final String value, final String boundary) {
		super(value);
		m_boundary = boundary;
	}

	@Override
	public String encode() {
		final StringBuilder sb = new StringBuilder();
		for (final PartMessage part : m_parts) {
			sb.append("--").append(m_boundary).append("\r\n").append(part.encode()).append("\r\n");
		}
		return sb.append("--").append(m_boundary).append("--\r\n").toString();
	}

	public List<PartMessage> getParts() {
		return m_parts;
	}

	/**
	 * Splits the body at the lines that start with "--" and the boundary (the
	 * line break before one belongs to it); the text before the first one and
	 * after the closing one ("--" boundary "--") is left out.
	 */
	@Override
	protected void parse() throws ParseException {
		final String[] sections = ("\r\n" + m_message).split("\r?\n" + Pattern.quote("--" + m_boundary), -1);
		if (sections.length < 2 || !sections[sections.length - 1].startsWith("--")) {
			throw new ParseException(m_message, 0);
		}
		for (int i = 1; i < sections.length - 1; i++) {
			// the part starts on the line after its boundary
			final PartMessage part = new PartMessage(sections[i].substring(sections[i].indexOf('\n') + 1));
			part.parse();
			m_parts.add(part);
		}
	}
}

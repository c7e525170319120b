package com.normetro.mimemessage.sdp.fields;

import java.text.ParseException;

/**
 * A line of a session description: its type letter, "=" and a value made of
 * parts split at spaces (a field of one part takes any text).
 */
public class SDPField {
	private final char m_type;
	protected String[] m_parts;

	/** The parts given are the defaults, and their number is the number a parsed value must have. */
	protected SDPField(final char type, final String... parts) {
		m_type = type;
		m_parts = parts;
	}

	public String encode() {
		return m_type + "=" + String.join(" ", m_parts) + "\r\n";
	}

	/** The type letter. */
	public String getName() {
		return String.valueOf(m_type);
	}

	/** Parses a line "x=value" into the field of its type (any other letter keeps its value as text). */
	public static SDPField parseField(final String line) throws ParseException {
		if (line.length() < 2 || line.charAt(1) != '=') {
			throw new ParseException(line, 1);
		}
		final SDPField field;
		switch (line.charAt(0)) {
			case 'v': field = new VersionField(); break;
			case 'o': field = new OriginField(); break;
			case 's': field = new SessionNameField(); break;
			case 'c': field = new ConnectionField(); break;
			case 't': field = new TimeField(); break;
			case 'a': field = new AttributeField(); break;
			case 'm': field = new MediaDescriptionField(); break;
			case 'b': field = new BandwidthField(); break;
			default: field = new SDPField(line.charAt(0), ""); break;
		}
		final String[] parts = line.substring(2).split(" ", field.m_parts.length);
		if (parts.length != field.m_parts.length) {
			throw new ParseException(line, 2);
		}
		field.m_parts = parts;
		return field;
	}
}

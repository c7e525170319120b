package com.normetro.mimemessage;

/** A body of any type that is not parsed further, kept as its text. */
public class TextMessage extends MIMEMessage {

	public TextMessage(final String value) {
		super(value);
	}

	@Override
	public String encode() {
		return m_message;
	}

	@Override
	protected void parse() {
	}
}

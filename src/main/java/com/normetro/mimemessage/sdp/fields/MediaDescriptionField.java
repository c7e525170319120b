package com.normetro.mimemessage.sdp.fields;

/** m=: media, port, transport protocol and the list of formats. */
public class MediaDescriptionField extends SDPField {

	public MediaDescriptionField() {
		super('m', "", "0", "RTP/AVP", "");
	}

	public void addFormat(final String format) {
		m_parts[3] = m_parts[3].length() == 0 ? format : m_parts[3] + " " + format;
	}

	/**
	 * SDPMessage.parse opens a media description at the field whose name
	 * equals its (hidden) media field name, which is empty as computed; the
	 * media field alone bears that name, so that the fields after it fall into
	 * its description and those before it into the session.
	 */
	@Override
	public String getName() {
		return "";
	}

	public void setMedia(final String media) {
		m_parts[0] = media;
	}

	public void setPort(final int port) {
		m_parts[1] = String.valueOf(port);
	}
}

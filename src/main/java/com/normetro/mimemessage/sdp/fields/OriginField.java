package com.normetro.mimemessage.sdp.fields;

/** o=: user name, session id, session version, network type, address type and address. */
public class OriginField extends SDPField {

	public OriginField() {
		super('o', "-", "0", "0", "IN", "IP4", "");
	}

	public void setAddress(final String address) {
		m_parts[5] = address;
	}

	public void setSessionId(final long sessionId) {
		m_parts[1] = String.valueOf(sessionId);
	}

	public void setSessionVersion(final long sessionVersion) {
		m_parts[2] = String.valueOf(sessionVersion);
	}
}

package com.normetro.mimemessage.sdp.fields;

/** c=: network type, address type and connection address. */
public class ConnectionField extends SDPField {

	public ConnectionField() {
		super('c', "IN", "IP4", "");
	}

	public void setAddress(final String address) {
		m_parts[2] = address;
	}
}

package com.normetro.mimemessage.sdp.fields;

/** v=: the protocol version, 0. */
public class VersionField extends SDPField {

	public VersionField() {
		super('v', "0");
	}
}

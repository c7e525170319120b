package com.normetro.mimemessage.sdp.fields;

/** t=: start and stop time; 0 0 is a session without bounds. */
public class TimeField extends SDPField {

	public TimeField() {
		super('t', "0", "0");
	}
}

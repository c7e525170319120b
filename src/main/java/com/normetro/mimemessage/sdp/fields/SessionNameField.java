/*
 * The s= line, which stays "-" until setSessionName replaces its single part.
 */
package com.normetro.mimemessage.sdp.fields;

/** s=: the session name. */
public class SessionNameField extends SDPField {

	public SessionNameField() {
		super('s', "-");
	}

	public void setSessionName(final String sessionName) {
		m_parts[0] = sessionName;
	}
}

package com.normetro.mimemessage.sdp.fields;

/** b=: bandwidth type, ":" and the bandwidth in kilobits per second. */
public class BandwidthField extends SDPField {

	public BandwidthField() {
		super('b', "AS:0");
	}

	/** Sets the bandwidth, keeping the type. */
	public void setBandwidth(final int bandwidth) {
		m_parts[0] = m_parts[0].substring(0, m_parts[0].indexOf(':') + 1) + bandwidth;
	}
}

package com.normetro.mimemessage.sdp.fields;

/** a=: an attribute, "name" or "name:value". */
public class AttributeField extends SDPField {

	public AttributeField() {
		super('a', "");
	}

	public void setAttributeField(final String attribute) {
		m_parts[0] = attribute;
	}
}

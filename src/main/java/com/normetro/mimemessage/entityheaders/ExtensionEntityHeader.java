package com.normetro.mimemessage.entityheaders;

/** A header of any other name, its value kept as text. */
public class ExtensionEntityHeader extends EntityHeader {
    private String m_value;

    public ExtensionEntityHeader(String headerName) {
        super(headerName);
    }

    @Override
    protected String encodeBody() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }
}

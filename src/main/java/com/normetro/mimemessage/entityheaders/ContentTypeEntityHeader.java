/*
 * Holds a MIME part's Content-Type as type and subtype fields plus the inherited parameters.
 * encodeBody writes them back out, and getBoundary reads the boundary parameter, removing its
 * quotes.
 */
package com.normetro.mimemessage.entityheaders;

import com.normetro.mimemessage.util.QuotedObject;

/** Content-Type: type "/" sub-type, then ";" and the parameters. */
public class ContentTypeEntityHeader extends ParametersEntityHeader {
    private String m_contentType;
    private String m_contentSubType;

    public ContentTypeEntityHeader() {
        super("Content-Type");
    }

    @Override
    protected String encodeBody() {
        // multipart and mixed with no parameters give multipart/mixed; parameters add a ';' and
        // their encoded list.
        return m_contentType + "/" + m_contentSubType + (hasParameters() ? ";" + m_parameters.encode() : "");
    }

    /** The boundary parameter, without its quotes; null if there is none. */
    public String getBoundary() {
        Object boundary = getParameterValue("boundary");
        // A quoted value is unwrapped with getAsString, and any other value is cast to String;
        // when there is no boundary parameter, the cast gives null.
        return boundary instanceof QuotedObject ? ((QuotedObject) boundary).getAsString() : (String) boundary;
    }

    public String getContentSubType() {
        return m_contentSubType;
    }

    public String getContentType() {
        return m_contentType;
    }

    public void setContentSubType(String contentSubType) {
        m_contentSubType = contentSubType;
    }

    public void setContentType(String contentType) {
        m_contentType = contentType;
    }
}

/*
 * Holds a Content-Type header with type and subtype in two fields and the parameters in the
 * inherited list. encodeBody joins them back into the header's value.
 */
package com.normetro.http.header.impl;

import com.normetro.http.header.ContentTypeHeader;
import com.normetro.http.header.ParametersHeader;
import com.normetro.rtsp.header.impl.ParametersHeaderImpl;

/** Content-Type: type/subtype and its ;name=value parameters. */
public class ContentTypeHeaderImpl extends ParametersHeaderImpl
        implements ContentTypeHeader, ParametersHeader, HTTPHeader {
    private String m_contentType;
    private String m_contentSubType;

    public ContentTypeHeaderImpl() {
        super("Content-Type", ";");
    }

    public String encodeBody() {
        // A type or subtype that was never set is written as the text null by string
        // concatenation.
        String body = m_contentType + "/" + m_contentSubType;
        // With type text and subtype plain and no parameters, this gives text/plain; when
        // parameters are present, a ';' and their encoded list follow.
        return hasParameters() ? body + ";" + m_parameters.encode() : body;
    }

    public String getContentType() {
        return m_contentType;
    }

    public void setContentType(String contentType) {
        m_contentType = contentType;
    }

    public String getContentSubType() {
        return m_contentSubType;
    }

    public void setContentSubType(String contentSubType) {
        m_contentSubType = contentSubType;
    }

    /** The charset parameter, or null. */
    public String getCharset() {
        return getParameterAsString("charset");
    }
}

package com.normetro.http.message;

import com.normetro.http.header.impl.StatusLine;

public class Response extends Message implements Cloneable {
    private StatusLine m_statusLine;

    public void setStatusLine(StatusLine statusLine) {
        m_statusLine = statusLine;
    }

    /** The HTTP version of its status line. */
    public String getHTTPVersion() {
        return m_statusLine.getHTTPVersion();
    }

    public void setHTTPVersion(String httpVersion) {
        m_statusLine.setHTTPVersion(httpVersion);
    }

    /** A copy with its own status line. */
    public Object clone() {
        Response copy = (Response) super.clone();
        if (m_statusLine != null)
            copy.m_statusLine = (StatusLine) m_statusLine.clone();
        return copy;
    }

    /** The status line, the headers and the content. */
    public String toString() {
        return (m_statusLine == null ? "" : m_statusLine.encode()) + encode();
    }
}

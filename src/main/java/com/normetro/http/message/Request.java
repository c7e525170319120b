package com.normetro.http.message;

import com.normetro.http.header.impl.RequestLine;

public class Request extends Message implements Cloneable {
    private RequestLine m_requestLine;

    public void setRequestLine(RequestLine requestLine) {
        m_requestLine = requestLine;
    }

    /** The HTTP version of its request line. */
    public String getHTTPVersion() {
        return m_requestLine.getHTTPVersion();
    }

    public void setHTTPVersion(String httpVersion) {
        m_requestLine.setHTTPVersion(httpVersion);
    }

    /** A copy with its own request line. */
    public Object clone() {
        Request copy = (Request) super.clone();
        if (m_requestLine != null)
            copy.m_requestLine = (RequestLine) m_requestLine.clone();
        return copy;
    }

    /** The request line, the headers and the content. */
    public String toString() {
        return (m_requestLine == null ? "" : m_requestLine.encode()) + encode();
    }
}

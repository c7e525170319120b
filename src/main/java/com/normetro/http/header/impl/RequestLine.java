/*
 * Holds a request line's three parts as text and writes them back out unchanged.
 */
package com.normetro.http.header.impl;

/** The first line of a request: method, request URI and HTTP version. */
public class RequestLine implements Cloneable {
    private String m_method;
    private String m_uri;
    private String m_httpVersion;

    public RequestLine(String method, String uri, String httpVersion) {
        m_method = method;
        m_uri = uri;
        m_httpVersion = httpVersion;
    }

    public String getHTTPVersion() {
        return m_httpVersion;
    }

    public void setHTTPVersion(String httpVersion) {
        m_httpVersion = httpVersion;
    }

    public Object clone() {
        try {
            // Object's shallow copy is enough here because every field is an immutable String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; wrapping the exception in
            // an Error means clone need not declare it.
            throw new Error(e);
        }
    }

    public String encode() {
        // GET, /index.html and HTTP/1.1 give "GET /index.html HTTP/1.1\r\n"; a null part appears
        // as the text null.
        return m_method + " " + m_uri + " " + m_httpVersion + "\r\n";
    }
}

/*
 * Holds a response status line, with the version and reason as text and the status code as an int,
 * and writes it back out through encode.
 */
package com.normetro.http.header.impl;

/** The first line of a response: HTTP version, status code and reason phrase. */
public class StatusLine implements Cloneable {
    private String m_httpVersion;
    private int m_statusCode;
    private String m_reasonPhrase;

    public StatusLine(String httpVersion, int statusCode, String reasonPhrase) {
        m_httpVersion = httpVersion;
        m_statusCode = statusCode;
        m_reasonPhrase = reasonPhrase;
    }

    public String getHTTPVersion() {
        return m_httpVersion;
    }

    public void setHTTPVersion(String httpVersion) {
        m_httpVersion = httpVersion;
    }

    public Object clone() {
        try {
            // A shallow copy is enough because the fields are Strings and an int.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This is unreachable because Cloneable is implemented; the Error keeps clone free of
            // a checked exception.
            throw new Error(e);
        }
    }

    public String encode() {
        // HTTP/1.1, 200 and OK give "HTTP/1.1 200 OK\r\n"; the code is written in decimal without
        // padding.
        return m_httpVersion + " " + m_statusCode + " " + m_reasonPhrase + "\r\n";
    }
}

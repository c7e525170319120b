package com.normetro.rtsp.util;

import com.normetro.rtsp.address.URI;
import com.normetro.rtsp.address.URIImpl;

import java.text.ParseException;

/** A parameter value that was given in quotes (held without them). */
public class QuotedObject {
    private String m_value;

    public QuotedObject(String value) {
        m_value = value;
    }

    public Object getValue() {
        return m_value;
    }

    public String getAsString() {
        return m_value;
    }

    public boolean getAsBoolean() {
        return Boolean.parseBoolean(m_value);
    }

    public float getAsFloat() {
        return Float.parseFloat(m_value);
    }

    public int getAsHexInt() {
        return Integer.parseInt(m_value, 16);
    }

    public int getAsInt() {
        return Integer.parseInt(m_value);
    }

    public long getAsLong() {
        return Long.parseLong(m_value);
    }

    public URI getAsURI() throws ParseException {
        return new URIImpl(m_value);
    }

    /** The value as it is written in a header: in quotes. */
    public String toString() {
        return "\"" + m_value + "\"";
    }
}

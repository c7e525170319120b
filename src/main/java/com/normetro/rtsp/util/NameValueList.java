package com.normetro.rtsp.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters in the order they were set; a value is a String, a QuotedObject,
 * a number, a Boolean or null (a name without a value).
 */
public class NameValueList implements Cloneable {
    private LinkedHashMap<String, Object> m_values = new LinkedHashMap<String, Object>();
    private String m_separator;

    /** The name is the list's own; the separator goes between the encoded pairs. */
    public NameValueList(String name, String separator) {
        m_separator = separator;
    }

    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            NameValueList copy = (NameValueList) super.clone();
            copy.m_values = (LinkedHashMap<String, Object>) m_values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    /** name=value pairs joined by the separator; a QuotedObject is written in quotes. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : m_values.entrySet()) {
            if (sb.length() > 0)
                sb.append(m_separator);
            sb.append(entry.getKey());
            if (entry.getValue() != null)
                sb.append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public Object getValue(String name) {
        return m_values.get(name);
    }

    public Iterator<String> getNames() {
        return m_values.keySet().iterator();
    }

    public boolean hasName(String name) {
        return m_values.containsKey(name);
    }

    public boolean isEmpty() {
        return m_values.isEmpty();
    }

    public void removeName(String name) {
        m_values.remove(name);
    }

    public void setValue(String name, Object value) {
        m_values.put(name, value);
    }
}

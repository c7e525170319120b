/*
 * Abstract base for entity headers that carry named parameters. The parameters live in one
 * NameValueList built from headerStrings[1] and a per-instance separator. Subclasses supply
 * encodeBody, read values through typed getters and store them through setters that box primitives
 * first. A stored value may be a Boolean, Float, Integer, Long, String or QuotedObject, and each
 * typed getter converts whichever form it finds. Because the numeric getters return -1 both for an
 * absent name and for text that will not parse, a stored -1 cannot be told apart from a missing
 * one.
 */
package com.normetro.mimemessage.entityheaders;

import com.normetro.mimemessage.util.NameValueList;
import com.normetro.mimemessage.util.QuotedObject;

import java.text.ParseException;
import java.util.Iterator;

abstract public class ParametersEntityHeader extends EntityHeader {
    /**
     * Shared texts, built once when the class loads: index 1 is the first argument for every new
     * parameter list, and indices 0 and 2 are the messages of the Errors thrown by the quoted
     * getters.
     */
    private static final String[] headerStrings;
    static {
        String[] strArr = new String[3];
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        for (int intValue = 0; intValue < length; intValue++) {
            int key;
            switch (intValue % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 122;
                    break;
            }
            toCharArray[intValue] = (char) (key ^ toCharArray[intValue]);
        }
        strArr[0] = new String(toCharArray).intern();
        toCharArray = "".toCharArray();
        length = toCharArray.length;
        for (int intValue = 0; intValue < length; intValue++) {
            int key;
            switch (intValue % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 122;
                    break;
            }
            toCharArray[intValue] = (char) (key ^ toCharArray[intValue]);
        }
        strArr[1] = new String(toCharArray).intern();
        toCharArray = "".toCharArray();
        length = toCharArray.length;
        for (int intValue = 0; intValue < length; intValue++) {
            int key;
            switch (intValue % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 122;
                    break;
            }
            toCharArray[intValue] = (char) (key ^ toCharArray[intValue]);
        }
        strArr[2] = new String(toCharArray).intern();
        headerStrings = strArr;
    }
    /**
     * Can be replaced wholesale by setParameters or removeParameters, so callers should not hold
     * on to the list returned by getParameters across those calls.
     */
    protected NameValueList m_parameters;
    /**
     * Kept so that removeParameters can rebuild an empty list with the same separator that the
     * constructor used.
     */
    private String m_separator;

    /**
     * The one-argument form stores a fixed default separator, while the two-argument form takes
     * the caller's separator.
     */
    protected ParametersEntityHeader(String headerName) {
        super(headerName);
        this.m_separator = "";
        this.m_parameters = new NameValueList(headerStrings[1], this.m_separator);
    }

    protected ParametersEntityHeader(String headerName, String separator) {
        super(headerName);
        this.m_separator = separator;
        this.m_parameters = new NameValueList(headerStrings[1], this.m_separator);
    }

    @Override
    public Object clone() {
        // super.clone copies only the reference, so the copy is given its own NameValueList.clone
        // result; the null check covers a list cleared through setParameters(null).
        ParametersEntityHeader parametersEntityHeader = (ParametersEntityHeader) super.clone();
        if (this.m_parameters != null) {
            parametersEntityHeader.m_parameters = (NameValueList) this.m_parameters.clone();
        }
        return parametersEntityHeader;
    }

    @Override
    abstract protected String encodeBody();

    /**
     * Casts the stored value to String, so a value stored as a Boolean, number or QuotedObject
     * throws ClassCastException; use getParameterValue for those.
     */
    public String getParameter(String str) {
        return (String) this.m_parameters.getValue(str);
    }

    /**
     * Returns false when the name is absent or the value has an unhandled type; a String is read
     * with Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
     */
    protected boolean getParameterAsBoolean(String str) {
        boolean result;
        Object parameterValue = getParameterValue(str);
        if (parameterValue == null) {
            result = false;
        } else if (parameterValue instanceof Boolean) {
            result = ((Boolean) parameterValue).booleanValue();
        } else if (parameterValue instanceof String) {
            result = Boolean.valueOf((String) parameterValue).booleanValue();
        } else {
            result = parameterValue instanceof QuotedObject ? ((QuotedObject) parameterValue).getAsBoolean() : false;
        }
        return result;
    }

    protected float getParameterAsFloat(String str) {
        float f;
        Object parameterValue = getParameterValue(str);
        float fallback = -1.0f;
        try {
            // Null gives -1.0f, a String is parsed, a QuotedObject converts itself, and any other
            // value is cast to Float. For example "2.5" gives 2.5f, while "abc" throws
            // NumberFormatException and is caught. A stored Integer would throw an uncaught
            // ClassCastException.
            f = parameterValue != null ? parameterValue instanceof String ? Float.parseFloat((String) parameterValue) : parameterValue instanceof QuotedObject ? ((QuotedObject) parameterValue).getAsFloat() : ((Float) parameterValue).floatValue() : -1.0f;
            return f;
        } catch (NumberFormatException e) {
            f = fallback;
            return f;
        }
    }

    protected int getParameterAsHexInt(String str) {
        int i;
        Object parameterValue = getParameterValue(str);
        int fallback = -1;
        try {
            // A String is read in base 16, so "ff" gives 255 and "1A" gives 26, and "zz" falls
            // back to -1.
            i = parameterValue != null ? parameterValue instanceof String ? Integer.parseInt((String) parameterValue, 16) : parameterValue instanceof QuotedObject ? ((QuotedObject) parameterValue).getAsHexInt() : ((Integer) parameterValue).intValue() : -1;
            return i;
        } catch (NumberFormatException e) {
            i = fallback;
            return i;
        }
    }

    protected int getParameterAsInt(String str) {
        int i;
        Object parameterValue = getParameterValue(str);
        int fallback = -1;
        try {
            // Same order of checks as the hex form, but a String is parsed in base 10, so "42"
            // gives 42.
            i = parameterValue != null ? parameterValue instanceof String ? Integer.parseInt((String) parameterValue) : parameterValue instanceof QuotedObject ? ((QuotedObject) parameterValue).getAsInt() : ((Integer) parameterValue).intValue() : -1;
            return i;
        } catch (NumberFormatException e) {
            i = fallback;
            return i;
        }
    }

    protected long getParameterAsLong(String str) {
        long longValue;
        Object parameterValue = getParameterValue(str);
        long fallback = -1;
        try {
            // A stored Integer, rather than a Long, throws an uncaught ClassCastException at this
            // cast.
            longValue = parameterValue != null ? parameterValue instanceof String ? Long.parseLong((String) parameterValue) : parameterValue instanceof QuotedObject ? ((QuotedObject) parameterValue).getAsLong() : ((Long) parameterValue).longValue() : -1;
            return longValue;
        } catch (NumberFormatException e) {
            longValue = fallback;
            return longValue;
        }
    }

    public Iterator<String> getParameterNames() {
        return this.m_parameters.getNames();
    }

    public Object getParameterValue(String str) {
        return this.m_parameters.getValue(str);
    }

    public NameValueList getParameters() {
        return this.m_parameters;
    }

    public Object getQuotedParameter(String str) {
        // Returns the value inside the QuotedObject; an absent name or an unquoted value throws an
        // Error, not an exception.
        Object value = this.m_parameters.getValue(str);
        if (value instanceof QuotedObject) {
            return ((QuotedObject) value).getValue();
        }
        throw new Error(headerStrings[2]);
    }

    public String getQuotedParameterAsString(String str) {
        Object value = this.m_parameters.getValue(str);
        // Throws when the value is unquoted, or is quoted but does not hold a String.
        if (value instanceof QuotedObject) {
            Object innerValue = ((QuotedObject) value).getValue();
            if (innerValue instanceof String) {
                return (String) ((QuotedObject) value).getValue();
            }
        }
        throw new Error(headerStrings[0]);
    }

    public boolean hasParameter(String str) {
        return this.m_parameters.hasName(str);
    }

    public boolean hasParameters() {
        return !this.m_parameters.isEmpty();
    }

    public void removeParameter(String str) {
        this.m_parameters.removeName(str);
    }

    public void removeParameters() {
        // Replaces the list instead of clearing it, so a list obtained earlier from getParameters
        // keeps its old entries.
        this.m_parameters = new NameValueList(headerStrings[1], this.m_separator);
    }

    protected void setParameter(String nameStr, float parameterValue) {
        // Boxes the primitive so that getParameterAsFloat can read it back through its Float cast.
        this.m_parameters.setValue(nameStr, new Float(parameterValue));
    }

    protected void setParameter(String nameStr, int parameterValue) {
        this.m_parameters.setValue(nameStr, new Integer(parameterValue));
    }

    protected void setParameter(String nameStr, Object parameterValue) {
        this.m_parameters.setValue(nameStr, parameterValue);
    }

    public void setParameter(String str, String value) throws ParseException {
        this.m_parameters.setValue(str, value);
    }

    protected void setParameter(String nameStr, boolean parameterValue) {
        this.m_parameters.setValue(nameStr, new Boolean(parameterValue));
    }

    public void setParameters(NameValueList nameValueList) {
        // Stores the caller's list by reference, so later changes made through either reference
        // are seen by both.
        this.m_parameters = nameValueList;
    }

    public void setQuotedParameter(String nameStr, QuotedObject parameterValue) {
        this.m_parameters.setValue(nameStr, parameterValue);
    }
}

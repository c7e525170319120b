/*
 * The rtsp QuotedObject under the http util package's name, adding nothing.
 */
package com.normetro.http.util;

public class QuotedObject extends com.normetro.rtsp.util.QuotedObject {
    public QuotedObject(String value) {
        super(value);
    }
}

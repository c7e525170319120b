package com.normetro.mimemessage.util;

/** The rtsp QuotedObject, under the MIME package's name. */
public class QuotedObject extends com.normetro.rtsp.util.QuotedObject {

    public QuotedObject(String value) {
        super(value);
    }
}

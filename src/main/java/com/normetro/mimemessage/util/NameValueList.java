package com.normetro.mimemessage.util;

/** The rtsp NameValueList, under the MIME package's name. */
public class NameValueList extends com.normetro.rtsp.util.NameValueList {

    public NameValueList(String name, String separator) {
        super(name, separator);
    }
}

/*
 * The rtsp header list, typed as HTTP; ListMap makes empty ones for a header's name.
 */
package com.normetro.http.header.impl;

import com.normetro.rtsp.header.impl.RTSPHeaderList;

public class HTTPHeaderList extends RTSPHeaderList implements HTTPHeader {
    public HTTPHeaderList(String name) {
        super(name);
    }
}

package com.normetro.http.header.impl;

import com.normetro.http.header.Header;

/** A header a message holds: the rtsp header classes under this package's names. */
public interface HTTPHeader extends Header {
    /** The header line. */
    String encode();

    Object clone();
}

/*
 * The rtsp extension header, typed as HTTP; HeaderParser makes one for any name it doesn't
 * recognise.
 */
package com.normetro.http.header.impl;

import com.normetro.http.header.ExtensionHeader;

public class ExtensionHeaderImpl extends com.normetro.rtsp.header.impl.ExtensionHeaderImpl
        implements ExtensionHeader, HTTPHeader {
    public ExtensionHeaderImpl(String name) {
        super(name);
    }
}

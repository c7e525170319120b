/*
 * The rtsp Content-Length header class, also typed as an HTTP header.
 */
package com.normetro.http.header.impl;

import com.normetro.http.header.ContentLengthHeader;

public class ContentLengthHeaderImpl extends com.normetro.rtsp.header.impl.ContentLengthHeaderImpl
        implements ContentLengthHeader, HTTPHeader {
}

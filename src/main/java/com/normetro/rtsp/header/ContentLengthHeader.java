/*
 * Header type exposing its content length for reading and writing.
 */
package com.normetro.rtsp.header;

public interface ContentLengthHeader extends Header {
    int getContentLength();

    void setContentLength(int contentLength);
}

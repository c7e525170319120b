/*
 * Joins the http Header type with the rtsp Content-Length header interface.
 */
package com.normetro.http.header;

public interface ContentLengthHeader extends Header, com.normetro.rtsp.header.ContentLengthHeader {
}

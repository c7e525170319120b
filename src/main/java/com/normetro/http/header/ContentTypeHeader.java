/*
 * Joins the http Header type with the rtsp Content-Type header interface.
 */
package com.normetro.http.header;

public interface ContentTypeHeader extends Header, com.normetro.rtsp.header.ContentTypeHeader {
}

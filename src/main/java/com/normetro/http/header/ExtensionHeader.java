/*
 * Joins the http Header type with the rtsp extension header interface.
 */
package com.normetro.http.header;

public interface ExtensionHeader extends Header, com.normetro.rtsp.header.ExtensionHeader {
}

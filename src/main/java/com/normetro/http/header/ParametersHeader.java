/*
 * Joins the http Header type with the rtsp parameters header interface.
 */
package com.normetro.http.header;

public interface ParametersHeader extends Header, com.normetro.rtsp.header.ParametersHeader {
}

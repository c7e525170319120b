/*
 * The http header type: the rtsp Header under this package's name.
 */
package com.normetro.http.header;

public interface Header extends com.normetro.rtsp.header.Header {
}

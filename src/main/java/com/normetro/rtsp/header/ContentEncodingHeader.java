/*
 * Marker type for Content-Encoding headers; declares no methods of its own.
 */
package com.normetro.rtsp.header;

public interface ContentEncodingHeader extends Header {
}

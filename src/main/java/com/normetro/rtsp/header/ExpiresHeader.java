/*
 * Marker type for the Expires header; declares no methods of its own.
 */
package com.normetro.rtsp.header;

public interface ExpiresHeader extends Header {
}

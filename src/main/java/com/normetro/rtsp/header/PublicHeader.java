/*
 * Marker type for Public headers; declares no methods of its own.
 */
package com.normetro.rtsp.header;

public interface PublicHeader extends Header {
}

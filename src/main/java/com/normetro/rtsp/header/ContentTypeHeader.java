/*
 * Marker type for Content-Type headers; declares no methods of its own.
 */
package com.normetro.rtsp.header;

public interface ContentTypeHeader extends Header {
}

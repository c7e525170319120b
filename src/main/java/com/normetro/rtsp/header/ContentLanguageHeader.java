/*
 * Marker type for Content-Language headers; declares no methods of its own.
 */
package com.normetro.rtsp.header;

public interface ContentLanguageHeader extends Header {
}

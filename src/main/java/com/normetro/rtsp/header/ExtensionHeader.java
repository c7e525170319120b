/*
 * Marker type for extension headers; adds nothing beyond Header.
 */
package com.normetro.rtsp.header;

public interface ExtensionHeader extends Header {
}

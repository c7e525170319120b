/*
 * Marker type for Proxy-Require headers; declares no methods of its own.
 */
package com.normetro.rtsp.header;

public interface ProxyRequireHeader extends Header {
}

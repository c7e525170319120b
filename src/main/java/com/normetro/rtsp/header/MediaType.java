/*
 * Empty marker type for media types; it declares no methods.
 */
package com.normetro.rtsp.header;

public interface MediaType {
}

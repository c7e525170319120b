/*
 * Base type of every header; here it only reports its name.
 */
package com.normetro.rtsp.header;

public interface Header {
    String getName();
}

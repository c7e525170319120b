package com.normetro.rtsp.address;

/** A request or parameter URI; toString() gives its text. */
public interface URI {
}

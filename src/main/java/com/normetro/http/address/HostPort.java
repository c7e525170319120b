/*
 * The rtsp HostPort under the http package's name; it adds nothing.
 */
package com.normetro.http.address;

public class HostPort extends com.normetro.rtsp.address.HostPort {
}

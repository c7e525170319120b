/*
 * An HTTP host name, built entirely on the rtsp Host class.
 */
package com.normetro.http.address;

public class Host extends com.normetro.rtsp.address.Host {
    public Host(String name) {
        super(name);
    }
}

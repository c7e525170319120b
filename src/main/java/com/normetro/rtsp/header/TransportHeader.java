package com.normetro.rtsp.header;

import java.text.ParseException;

public interface TransportHeader extends Header {
    String getLowerTransport();

    /** The first port of the client_port parameter, or -1 without one. */
    int getClientPortLow();

    void setParameter(String name, String value) throws ParseException;
}

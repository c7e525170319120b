package com.normetro.rtsp.header;

import java.text.ParseException;
import java.util.List;

public interface HeaderFactory {
    Header createServerHeader(List<String> products);

    PublicHeader createPublicHeader(String method) throws ParseException;

    ContentTypeHeader createContentTypeHeader(String type, String subType);

    /** The session id with its timeout in seconds. */
    Header createSessionHeader(String sessionId, int timeout);

    /** A port of -1 leaves out its port pair. */
    TransportHeader createTransportHeader(String transportProtocol, String profile, String lowerTransport,
            String castMode, int clientPortLow, int clientPortHigh, int serverPortLow, int serverPortHigh);
}

package com.normetro.mimemessage.entityheaders;

import com.normetro.rtsp.header.impl.RTSPHeader;

/** A MIME entity header: a header line as the rtsp ones are written. */
public abstract class EntityHeader extends RTSPHeader {

    protected EntityHeader(String headerName) {
        super(headerName);
    }
}

/*
 * Header with a name-value parameter list that can be read or removed.
 */
package com.normetro.rtsp.header;

import com.normetro.rtsp.util.NameValueList;

public interface ParametersHeader extends Header {
    NameValueList getParameters();

    void removeParameters();
}

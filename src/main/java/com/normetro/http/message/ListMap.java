package com.normetro.http.message;

import com.normetro.http.header.impl.HTTPHeader;
import com.normetro.http.header.impl.HTTPHeaderList;

/**
 * The list kinds that headers of one name are gathered in. No HTTP header here has one:
 * each header stays on its own in the message.
 */
public class ListMap {
    public static boolean hasList(HTTPHeader header) {
        return false;
    }

    /** An empty list for headers of the header's name. */
    public static HTTPHeaderList getList(HTTPHeader header) {
        return new HTTPHeaderList(header.getName());
    }
}

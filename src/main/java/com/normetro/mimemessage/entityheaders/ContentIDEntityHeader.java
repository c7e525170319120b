/*
 * The id is written exactly as it was set, so any angle brackets must already be in the string
 * passed to setID.
 */
package com.normetro.mimemessage.entityheaders;

/** Content-ID: the part's id, in angle brackets. */
public class ContentIDEntityHeader extends EntityHeader {
    private String m_id;

    public ContentIDEntityHeader() {
        super("Content-ID");
    }

    @Override
    protected String encodeBody() {
        return m_id;
    }

    public void setID(String id) {
        m_id = id;
    }
}

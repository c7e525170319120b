/*
 * Marker type for the CSeq header; adds nothing beyond Header.
 */
package com.normetro.rtsp.header;

public interface CSeqHeader extends Header {
}

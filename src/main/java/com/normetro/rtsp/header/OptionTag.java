/*
 * Reads and sets an option tag value; setting may reject text with ParseException.
 */
package com.normetro.rtsp.header;

import java.text.ParseException;

public interface OptionTag {
    String getOptionTag();

    void setOptionTag(String optionTag) throws ParseException;
}

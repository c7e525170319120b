package com.normetro.rtsp.parser;

/**
 * Token types are plain numbers (see Lexer): 4095 any token, 4093 a lenient value,
 * 2051 and up the keywords, a single character its own value.
 */
public interface TokenTypes {
    // When set, the parsing loops stop after their first pass.
    boolean controlFlag = false;
}

/*
 * The rtsp lexer under the http parser package's name; it adds nothing.
 */
package com.normetro.http.parser;

public class Lexer extends com.normetro.rtsp.parser.Lexer {
    public Lexer(String name, String text) {
        super(name, text);
    }
}

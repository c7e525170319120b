/*
 * Parses a header holding one decimal number into a ContentLengthHeaderImpl, turning conversion or
 * setter errors into ParseException.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentLengthHeaderImpl;

import java.text.ParseException;

public class ContentLengthHeaderParser extends HeaderParser {

  private static final String contentLengthErrorPrefix;
  
  static {
    contentLengthErrorPrefix = "";
  }
  
  public ContentLengthHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public ContentLengthHeaderParser(String contentLengthHeader) {
    super(contentLengthHeader);
  }

  @Override
  public Header parse() throws ParseException {
    try {
      ContentLengthHeaderImpl contentLength = new ContentLengthHeaderImpl();
      headerName(2078);
      contentLength.setContentLength(Integer.parseInt(m_lexer.number()));

      m_lexer.trailingWS();

      return contentLength;
    }
    catch (IllegalArgumentException e) {
      throw createParseException(contentLengthErrorPrefix + e.getMessage());
    }
  }
}

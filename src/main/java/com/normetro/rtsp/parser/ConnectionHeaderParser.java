/*
 * Parses a header holding one token into a ConnectionHeaderImpl built from that token. Any
 * IllegalArgumentException raised while building it is wrapped in a ParseException.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ConnectionHeaderImpl;

import java.text.ParseException;

public class ConnectionHeaderParser extends HeaderParser {
  
  private static final String connectionErrorPrefix;
  
  static {
    connectionErrorPrefix = "";
  }

  public ConnectionHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public ConnectionHeaderParser(String connectionHeader) {
    super(connectionHeader);
  }

  @Override
  public Header parse() throws ParseException {
    try {
      headerName(2074);
      // Only one token is read; anything after it is left for trailingWS to handle.
      Token token = m_lexer.match(4095);
      ConnectionHeaderImpl header = new ConnectionHeaderImpl(token.getTokenValue());
      m_lexer.trailingWS();
      return header;
    }
    catch (IllegalArgumentException e) {
      throw createParseException(connectionErrorPrefix + e.getMessage());
    }
  }

}

/*
 * Parses an Accept header into a list of media ranges. After the header name, each range is read
 * as a type token, a slash and a subtype token. The inherited parameter parsing then fills in that
 * range's parameters, and comma-separated ranges are appended in order.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.AcceptHeaderImpl;
import com.normetro.rtsp.header.impl.AcceptHeaderList;

import java.text.ParseException;

public class AcceptHeaderParser extends ParametersParser {
  
  public AcceptHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public AcceptHeaderParser(String acceptHeader) {
    super(acceptHeader);
  }
  
  /**
   * Parses a single media range: type "/" subtype followed by its parameters.
   */
  private AcceptHeaderImpl parseAcceptRange() throws ParseException {
    
    m_lexer.SPorHT();
    Token contentType = m_lexer.match(4095);
    AcceptHeaderImpl header = new AcceptHeaderImpl();
    header.setContentType(contentType.getTokenValue());

    m_lexer.match('/');
    Token contentSubType = m_lexer.match(4095);
    header.setContentSubType(contentSubType.getTokenValue());
    m_lexer.SPorHT();

    // Parameters are parsed onto the range object just built, so the type and subtype must already
    // be set and the whitespace after the subtype skipped.
    super.parse(header);

    return header;
  }
  
  @Override
  public Header parse() throws ParseException {
    AcceptHeaderList list = new AcceptHeaderList();

    headerName(2065);
    AcceptHeaderImpl acceptHeader = parseAcceptRange();
    list.add(acceptHeader);

    // Only a comma continues the list; any other character ends it and leaves the remainder to
    // trailingWS.
    while (m_lexer.lookAhead(0) == ',') {
      m_lexer.match(',');

      acceptHeader = parseAcceptRange();
      list.add(acceptHeader);

    }

    m_lexer.trailingWS();

    return list;
  }

}

package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentEncodingHeaderImpl;
import com.normetro.rtsp.header.impl.ContentEncodingHeaderList;

import java.text.ParseException;

public class ContentEncodingHeaderParser extends HeaderParser {

  public ContentEncodingHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public ContentEncodingHeaderParser(String contentEncodingHeader) {
    super(contentEncodingHeader);
  }

  /**
   * NOTE: This is a Header that is allowed to have a comma-separated list of
   * content-coding values.
   */
  @Override
  public Header parse() throws ParseException {
    ContentEncodingHeaderList list = new ContentEncodingHeaderList();

    headerName(2076);

    // for each token that is NOT a '\r'
    while (m_lexer.lookAhead(0) != '\r') {
      ContentEncodingHeaderImpl contentEncodingHeader = new ContentEncodingHeaderImpl();

      // Get the first token, then one more token after each comma

      m_lexer.SPorHT();
      Token encoding = m_lexer.match(4095);
      m_lexer.SPorHT();
      contentEncodingHeader.setEncoding(encoding.getTokenValue());
      list.add(contentEncodingHeader);

      while (m_lexer.lookAhead(0) == ',') {
        contentEncodingHeader = new ContentEncodingHeaderImpl();
        m_lexer.match(',');

        m_lexer.SPorHT();
        encoding = m_lexer.match(4095);
        m_lexer.SPorHT();
        contentEncodingHeader.setEncoding(encoding.getTokenValue());
        m_lexer.SPorHT();

        list.add(contentEncodingHeader);
      }
    }
    
    m_lexer.trailingWS();

    return list;
  }
}

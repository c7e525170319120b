/*
 * Parses a comma-separated list of language tags. Each token is converted into a java.util.Locale
 * stored on its own list entry, and the loop runs until the lexer sees a carriage return.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentLanguageHeaderImpl;
import com.normetro.rtsp.header.impl.ContentLanguageHeaderList;

import java.text.ParseException;
import java.util.Locale;

public class ContentLanguageHeaderParser extends HeaderParser {

  public ContentLanguageHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public ContentLanguageHeaderParser(String contentLanguageHeader) {
    super(contentLanguageHeader);
  }
  
  private Header parseLanguageTag() throws ParseException {
    ContentLanguageHeaderImpl languageTag = new ContentLanguageHeaderImpl();
    m_lexer.SPorHT();
    Token lan = m_lexer.match(4095);
    // The whole token becomes the Locale's language argument, so a tag like "en-US" is kept as one
    // language string rather than split into language and country.
    Locale contentLanguage = new Locale(lan.getTokenValue());
    languageTag.setContentLanguage(contentLanguage);

    m_lexer.SPorHT();
    
    return languageTag;
  }

  @Override
  public Header parse() throws ParseException {
    ContentLanguageHeaderList list = new ContentLanguageHeaderList();

    headerName(2077);

    // for each token that is NOT a '\r'
    while (m_lexer.lookAhead(0) != '\r') {
      list.add(parseLanguageTag());

      while (m_lexer.lookAhead(0) == ',') {
        m_lexer.match(',');
        list.add(parseLanguageTag());
      }
    }

    m_lexer.trailingWS();
    
    return list;
  }
}

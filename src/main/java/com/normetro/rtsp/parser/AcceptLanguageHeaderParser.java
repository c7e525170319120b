/*
 * Parses a header of comma-separated language ranges into a list of entries. Each entry is an
 * optional range token followed by any number of ";q=" values, which are parsed as floats. The
 * loop runs until the lexer sees a carriage return.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.AcceptLanguageHeaderImpl;
import com.normetro.rtsp.header.impl.AcceptLanguageHeaderList;

import java.text.ParseException;

public class AcceptLanguageHeaderParser extends HeaderParser {

  private static final String languageErrorPrefix;
  
  static {
    languageErrorPrefix = "";
  }

  public AcceptLanguageHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public AcceptLanguageHeaderParser(String acceptLanguageHeader) {
    super(acceptLanguageHeader);
  }

  /**
   * Parses the following BNF:
   * # ( language-range [ ";" "q" "=" qvalue ] )
   * language-range = ( ( 1*8ALPHA *( "-" 1*8ALPHA ) ) | "*" )
   * qvalue = ( "0" [ "." 0*3DIGIT ] ) | ( "1" [ "." 0*3("0") ] )
   */
  @Override
  public Header parse() throws ParseException {
    AcceptLanguageHeaderList list = new AcceptLanguageHeaderList();

    headerName(2067);

    // for each token that is NOT a '\r'
    while (m_lexer.lookAhead(0) != '\r') {

      AcceptLanguageHeaderImpl acceptLanguageHeader = new AcceptLanguageHeaderImpl();
      // An entry may start directly with ';', in which case no range is set and only its q-values
      // are read.
      if (m_lexer.lookAhead(0) != ';') {
        Token languageRange = m_lexer.match(4095);
        acceptLanguageHeader.setLanguageRange(languageRange.getTokenValue());
      }

      // setQValue is called once for each q parameter, so an entry with several gets one call per
      // parameter, in order.
      while (m_lexer.lookAhead(0) == ';') {
        m_lexer.match(';');
        m_lexer.SPorHT();
        m_lexer.match('q');
        m_lexer.SPorHT();
        m_lexer.match('=');
        m_lexer.SPorHT();

        Token qValue = m_lexer.match(4095);
        try {
          // Both a malformed number, such as "0.x", and any IllegalArgumentException raised by
          // setQValue become a ParseException carrying the original message.
          acceptLanguageHeader.setQValue(Float.parseFloat(qValue.getTokenValue()));
        }
        catch (NumberFormatException e) {
          throw createParseException(languageErrorPrefix + e.getMessage());
        }
        catch (IllegalArgumentException e) {
          throw createParseException(languageErrorPrefix + e.getMessage());
        }
        m_lexer.SPorHT();
      }
      
      list.add(acceptLanguageHeader);

      // The comma is optional here, so the loop does not require a separator before the next
      // entry.
      if (m_lexer.lookAhead(0) == ',') {
        m_lexer.match(',');
      }

      m_lexer.SPorHT();
    }

    m_lexer.trailingWS();

    return list;
  }

}

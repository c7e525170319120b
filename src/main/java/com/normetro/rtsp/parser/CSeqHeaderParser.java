/*
 * Parses a header whose value is a single decimal number into a CSeqHeaderImpl sequence number.
 * Conversion failures and invalid-argument errors become ParseException.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.CSeqHeaderImpl;

import java.text.ParseException;

public class CSeqHeaderParser extends HeaderParser {
  private static final String []cseqErrorMessages;
  
  static {
    cseqErrorMessages = new String[] { "", 
                                       "" };
  }
  
  public CSeqHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public CSeqHeaderParser(String dateHeader) {
    super(dateHeader);
  }

  @Override
  public Header parse() throws ParseException {
    try {
      CSeqHeaderImpl header = new CSeqHeaderImpl();
      headerName(2081);
  
      String number = m_lexer.number();
      m_lexer.SPorHT();

      // Integer.parseInt throws NumberFormatException for a value past Integer.MAX_VALUE, such as
      // "3000000000". The first handler catches it before the broader IllegalArgumentException
      // handler.
      header.setSequenceNumber(Integer.parseInt(number));

      m_lexer.trailingWS();

      return header;
    }
    catch (NumberFormatException e) {
      throw createParseException(cseqErrorMessages[0]);
    }
    catch (IllegalArgumentException e) {
      throw createParseException(cseqErrorMessages[1] + e.getMessage());
    }
  }
}

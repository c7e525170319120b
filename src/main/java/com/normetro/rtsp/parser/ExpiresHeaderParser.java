/*
 * Parses a header whose value is a whole number of seconds into an ExpiresHeaderImpl. The value is
 * read as a token and converted with Integer.parseInt.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ExpiresHeaderImpl;

import java.text.ParseException;

public class ExpiresHeaderParser extends HeaderParser {

  private static final String []expiresErrorMessages;
  
  static {
    expiresErrorMessages = new String[] { "",
                                          "" 
                                        };
  }

  public ExpiresHeaderParser(Lexer lexer) {
    super(lexer);
  }

  public ExpiresHeaderParser(String expiresHeader) {
    super(expiresHeader);
  }

  @Override
  public Header parse() throws ParseException {
    headerName(2083);
    // The value is read as a general token rather than with number(), so text such as "abc" passes
    // the lexer. It fails only at parseInt, where the NumberFormatException handler catches it.
    String seconds_value = m_lexer.ttoken();

    try {
      int seconds = Integer.parseInt(seconds_value);
      ExpiresHeaderImpl expires = new ExpiresHeaderImpl();
      expires.setExpires(seconds);
      m_lexer.trailingWS();
      return expires;
    }
    catch (NumberFormatException e) {
      throw createParseException(expiresErrorMessages[1]);
    }
    catch (IllegalArgumentException e) {
      throw createParseException(expiresErrorMessages[0] + e.getMessage());
    }
  }
}

/*
 * Parses the header that headerName(2101) opens into a UserAgentHeaderImpl, adding product tokens
 * until the next character is '\r'. Parenthesised text comes from the lexer's comment method and
 * is stored with its parentheses put back. Other text is read up to each '/'. When no '/' remains,
 * the lexer is rewound and the rest of the line up to '\r' becomes the last token.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.UserAgentHeaderImpl;

import java.text.ParseException;

public class UserAgentHeaderParser extends HeaderParser {
  /** Creates a new instance of UserAgentHeaderParser */
  public UserAgentHeaderParser( Lexer lexer) {
      super(lexer);
  }
  
  public UserAgentHeaderParser(final String rtspMessage){
      super(rtspMessage);
  }
  
  /** User-Agent header parser.
   * @throws ParseException 
   */ 
   @Override
   public Header parse() throws ParseException{

      headerName(2101);

      UserAgentHeaderImpl userAgentHeader = new UserAgentHeaderImpl();

      String token;
      while ((m_lexer.lookAhead(0) != '\r')){
          if (m_lexer.lookAhead(0) == '('){
              // A comment may be found
              String comment = m_lexer.comment();
              userAgentHeader.addProductToken("(" + comment + ")");
              
          } else {
              int pointer = 0;
              try {
                  // Saved so the catch block can return the lexer to the start of this piece.
                  pointer = m_lexer.getPosition();
                  token = m_lexer.getString('/');
                  // A piece whose last character is '\r' is trimmed before it is stored.
                  if (token.charAt(token.length() - 1) == '\r') {
                      token = token.trim();
                  }
                  userAgentHeader.addProductToken(token);
                  
              } catch (ParseException ex) {
                  //A trailing product-token without '/' character
                  // Rewind to the last position and obtain the String
                  // until '\r' character
                  m_lexer.rewindInputPosition(pointer);
                  token = m_lexer.getString('\r');
                  userAgentHeader.addProductToken(token);
                  
                  // The line has already been read up to '\r', so the loop ends here instead of
                  // testing the next character.
                  break;
              }
          }
      }

      // Runs after the loop whichever way it ended, clearing whitespace at the end of the header.
      m_lexer.trailingWS();

      return userAgentHeader;
  }
}

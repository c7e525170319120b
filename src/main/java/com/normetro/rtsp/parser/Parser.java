/*
 * Base parser that reads RTSP text through a shared Lexer held in m_lexer, which subclasses create
 * and then advance token by token. nameValue reads one name, an optional separator and a value,
 * and stores the pair in a NameValueList. parseMethod and parseRTSPVersion check the next tokens
 * against fixed token types and strings. All of them report failures through createParseException,
 * so the message carries the whole input and the lexer's current offset. The static flag
 * alternateFlow changes how the loops and early returns in these parsers run.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.util.NameValueList;
import com.normetro.rtsp.util.QuotedObject;

import java.text.ParseException;

public class Parser implements TokenTypes {
   // When set, the parsing loops stop after their first pass.
   public static boolean alternateFlow;
   private static final String[] strings;
   protected Lexer m_lexer;

   /**
    * The message starts with the full lexer buffer and a newline, and the error offset is the
    * lexer position at the moment of the call, not where the bad token began.
    */
   protected ParseException createParseException(String message) {
      return new ParseException(this.m_lexer.getBuffer() + "\n" + message, this.m_lexer.getPosition());
   }

   protected void nameValue(char separator, NameValueList list, boolean lenient) throws ParseException {
      // The static flag is read once into a local, so every branch of this call sees the same
      // value.
      boolean alternateFlow = Parser.alternateFlow;
      Token name = this.m_lexer.match(4095);
      this.m_lexer.SPorHT();

      try {
         // With no separator after the name, the name is stored with a null value.
         if(this.m_lexer.lookAhead(0) == separator) {
            this.m_lexer.consume(1);
            this.m_lexer.SPorHT();
            // A quoted value is wrapped in QuotedObject so callers can tell it apart from a bare
            // token.
            if(this.m_lexer.lookAhead(0) == '\"') {
               list.setValue(name.m_tokenValue, new QuotedObject(this.m_lexer.quotedString()));
               if(!alternateFlow) {
                  return;
               }
            }

            // The lenient path matches token type 4093 instead of 4095. When alternateFlow is
            // false, each branch that stores a value returns at once.
            if(lenient) {
               Token value = this.m_lexer.match(4093);
               list.setValue(name.m_tokenValue, value.m_tokenValue);
               if(!alternateFlow) {
                  return;
               }
            }

            Token value = this.m_lexer.match(4095);
            list.setValue(name.m_tokenValue, value.m_tokenValue);
            if(!alternateFlow) {
               return;
            }
         }

         list.setValue(name.m_tokenValue, null);
      } catch (ParseException e) {
         list.setValue(name.m_tokenValue, null);
      }
   }

   protected String parseMethod() throws ParseException {
      // The token is only peeked at, so on a mismatch nothing is consumed and the exception offset
      // points at the start of the token.
      Token token = this.m_lexer.peekNextToken();

      // The accepted types are the range 2054 through 2064 plus 4095.
      if(token.getTokenType() == 2054 || token.getTokenType() == 2055 || token.getTokenType() == 2056 || token.getTokenType() == 2057 || token.getTokenType() == 2058 || token.getTokenType() == 2059 || token.getTokenType() == 2060 || token.getTokenType() == 2061 || token.getTokenType() == 2062 || token.getTokenType() == 2063 || token.getTokenType() == 2064 || token.getTokenType() == 4095) {
         this.m_lexer.consume();
         return token.getTokenValue();
      }

      throw this.createParseException(strings[5]);
   }

   protected String parseRTSPVersion() throws ParseException {
      Token token = this.m_lexer.match(2051);

      if(!token.getTokenValue().equals(strings[2])) {
         throw this.createParseException(strings[4]);
      }

      this.m_lexer.match(47);
      token = this.m_lexer.match(4095);

      if(!token.getTokenValue().equals(strings[3])) {
         throw this.createParseException(strings[1]);
      }

      // A fixed constant is returned rather than the matched text, so every accepted version
      // string yields the same value.
      return strings[0];
   }

   static {
      // All six entries are decoded once at class load, and each one is used by index 0 to 5 in
      // the methods above.
      String[] decoded = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
      strings = decoded;
   }

   // XORs each character with a repeating five-value key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char key;
         // The key position restarts at 0 on each call, and XOR undoes itself, so decoding twice
         // gives back the input.
         switch(index % 5) {
         case 0:
            key = 68;
            break;
         case 1:
            key = 9;
            break;
         case 2:
            key = 122;
            break;
         case 3:
            key = 79;
            break;
         default:
            key = 1;
         }

         chars[index] = (char)(key ^ chars[index]);
         index++;
      }

      // intern returns the canonical pooled instance of the decoded text.
      return (new String(chars)).intern();
   }
}

/*
 * Parses a header of type 2089 into a PublicHeaderList, with one PublicHeaderImpl per option tag.
 * The tags are separated by commas or whitespace, and parsing runs until a carriage return.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.PublicHeaderImpl;
import com.normetro.rtsp.header.impl.PublicHeaderList;

import java.text.ParseException;

public class PublicHeaderParser extends HeaderParser {
   public PublicHeaderParser(Lexer lexer) {
      super(lexer);
   }

   public PublicHeaderParser(String s) {
      super(s);
   }

   @Override
   public Header parse() throws ParseException {
      boolean alternateFlow = Parser.alternateFlow;
      PublicHeaderList list = new PublicHeaderList();
      this.headerName(2089);

      // Reaching CR right after the header name yields an empty list.
      while(this.m_lexer.lookAhead(0) != '\r') {
         PublicHeaderImpl impl = new PublicHeaderImpl();
         impl.setOptionTag(this.m_lexer.match(4095).getTokenValue());
         this.m_lexer.SPorHT();
         list.add(impl);

         // Whitespace is skipped after every comma and tag, so that lookAhead sees the next comma
         // or CR directly.
         while(this.m_lexer.lookAhead(0) == ',') {
            this.m_lexer.match(44);
            this.m_lexer.SPorHT();
            impl = new PublicHeaderImpl();
            impl.setOptionTag(this.m_lexer.match(4095).getTokenValue());
            this.m_lexer.SPorHT();
            list.add(impl);
            if(alternateFlow) {
               break;
            }
         }

         if(alternateFlow) {
            break;
         }
      }

      this.m_lexer.trailingWS();
      return list;
   }
}

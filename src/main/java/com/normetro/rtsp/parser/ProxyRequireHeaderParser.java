/*
 * Parses a header of type 2088 into a ProxyRequireHeaderList, with one ProxyRequireHeaderImpl per
 * option tag. It stops at a carriage return and then consumes any trailing whitespace.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ProxyRequireHeaderImpl;
import com.normetro.rtsp.header.impl.ProxyRequireHeaderList;

import java.text.ParseException;

public class ProxyRequireHeaderParser extends HeaderParser {
   public ProxyRequireHeaderParser(Lexer lexer) {
      super(lexer);
   }

   public ProxyRequireHeaderParser(String s) {
      super(s);
   }

   @Override
   public Header parse() throws ParseException {
      boolean alternateFlow = Parser.alternateFlow;
      ProxyRequireHeaderList list = new ProxyRequireHeaderList();
      this.headerName(2088);

      // If the header has no value, the loop never runs and an empty list is returned.
      while(this.m_lexer.lookAhead(0) != '\r') {
         ProxyRequireHeaderImpl impl = new ProxyRequireHeaderImpl();
         impl.setOptionTag(this.m_lexer.match(4095).getTokenValue());
         this.m_lexer.SPorHT();
         list.add(impl);

         // Commas separate tags. If a tag is followed by something other than a comma or CR, the
         // outer loop starts a new entry, so tags separated only by whitespace are accepted too.
         while(this.m_lexer.lookAhead(0) == ',') {
            // This consumes the comma that lookAhead just found.
            this.m_lexer.match(44);
            this.m_lexer.SPorHT();
            impl = new ProxyRequireHeaderImpl();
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

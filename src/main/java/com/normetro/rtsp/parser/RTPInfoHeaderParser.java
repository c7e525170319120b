/*
 * Parses a header of type 2094 into an RTPInfoHeaderList. Each comma-separated entry becomes an
 * RTPInfoHeaderImpl whose parameters are filled in by the inherited parseComplexNameValueList.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.RTPInfoHeaderImpl;
import com.normetro.rtsp.header.impl.RTPInfoHeaderList;

import java.text.ParseException;

public class RTPInfoHeaderParser extends ParametersParser {
   public RTPInfoHeaderParser(Lexer lexer) {
      super(lexer);
   }

   public RTPInfoHeaderParser(String s) {
      super(s);
   }

   @Override
   public Header parse() throws ParseException {
      boolean alternateFlow = Parser.alternateFlow;
      RTPInfoHeaderList list = new RTPInfoHeaderList();
      this.headerName(2094);

      while(this.m_lexer.lookAhead(0) != '\r') {
         RTPInfoHeaderImpl impl = new RTPInfoHeaderImpl();
         // The inherited routine must leave the lexer at the next comma or CR, because the loops
         // here test only those characters.
         super.parseComplexNameValueList(impl);
         list.add(impl);

         while(this.m_lexer.lookAhead(0) == ',') {
            // Unlike the option-tag parsers, no whitespace is skipped after the comma here, so any
            // leading whitespace reaches parseComplexNameValueList.
            this.m_lexer.match(44);
            impl = new RTPInfoHeaderImpl();
            super.parseComplexNameValueList(impl);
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

package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.UnsupportedHeaderImpl;
import com.normetro.rtsp.header.impl.UnsupportedHeaderList;

import java.text.ParseException;

/** Parses Unsupported Headers.
 *
 * RTSPHeader =  Unsupported Header
 *
 * Unsupported Header = "Unsupported" ":" 1#option-tag
 *
 */

public class UnsupportedHeaderParser extends HeaderParser {
    
    /** Constructor
     */
    public UnsupportedHeaderParser(Lexer lexer){
        super(lexer);
    }

    /** Constructor
     */
    public UnsupportedHeaderParser(String rtspMessage){
        super(rtspMessage);
    }
     

    /** parse method
     ** Unsupported Header = "Unsupported" ":" 1#option-tag
     *
     * @return Header
     */
    @Override
    public Header parse() throws ParseException {
        UnsupportedHeaderList unsupportedHeaderImplList = new UnsupportedHeaderList();
 
        /** read the start of the line we think is the Unsupported Header.
         */
        headerName(2100);

        for (;;) {
             if (m_lexer.lookAhead(0) == '\r') break;
            UnsupportedHeaderImpl unsupportedHeaderImpl = new UnsupportedHeaderImpl();
            Token token = m_lexer.match(4095);
            unsupportedHeaderImpl.setOptionTag(token.getTokenValue());
            m_lexer.SPorHT();
            unsupportedHeaderImplList.add(unsupportedHeaderImpl);
            
            for (;;) {
                if (m_lexer.lookAhead(0) == ',') {
                    m_lexer.match(',');

                    /** 
                     * skip over any white space following the comma.
                     */
                    m_lexer.SPorHT();
                    unsupportedHeaderImpl = new UnsupportedHeaderImpl();
                    Token token2 = m_lexer.match(4095);
                    unsupportedHeaderImpl.setOptionTag(token2.getTokenValue());
                    
                    m_lexer.SPorHT();
                    unsupportedHeaderImplList.add(unsupportedHeaderImpl);        
                } else {
                    break;
                }   
            }
        }

        /** 
         * swallow any trailing whitespace.
         */
        m_lexer.trailingWS();

        return unsupportedHeaderImplList;
    }
}

/*
 * Turns a text buffer into request or response Message objects. parseStream first skips leading
 * whitespace and finds the end of a header block. prepareMessage then splits that slice into lines
 * and folds continuation lines into the line before. parseHeaders builds a Request or Response
 * from the start line and adds each header that ParserFactory can parse. When bodies are wanted,
 * the Content-Length value decides how many characters getMessageBody takes after the headers, and
 * m_bufferPointer records the consumed total for getCharsConsumed.
 */
package com.normetro.http;

import android.util.Log;

import com.normetro.http.header.ContentLengthHeader;
import com.normetro.http.header.impl.RequestLine;
import com.normetro.http.header.impl.StatusLine;
import com.normetro.http.message.Message;
import com.normetro.http.message.Request;
import com.normetro.http.message.Response;
import com.normetro.http.parser.HeaderParser;
import com.normetro.http.parser.ParserFactory;
import com.normetro.http.parser.RequestLineParser;
import com.normetro.http.parser.StatusLineParser;
import com.normetro.rtsp.header.impl.RTSPHeader;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class MessageParser {
    /**
     * Characters consumed by the latest parseStream call, counting skipped whitespace, header
     * blocks and bodies. It is reset to zero at the start of each call, so it only describes the
     * most recent buffer.
     */
    private int m_bufferPointer;
    
    private static final String LOG_TAG;

    /**
     * Filled by the static blocks below and used as the end-of-headers marker (0), the two
     * start-line prefixes that select a response (1, 2), log and error text parts (3 to 5) and the
     * line separator (6).
     */
    private static final String[] stringTable = new String[7];
    
    /**
     * Shared by every instance and incremented by parse only while RTSPHeader.countParses is true.
     */
    public static int parseCount=0;
    static {
        // Each of these blocks XORs every character with a key that cycles through five values by
        // position and interns the result. They run once, in textual order, when the class is
        // initialised.
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        LOG_TAG = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[0] = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[1] = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[2] = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[3] = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[4] = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[5] = new String(obfuscated).intern();
    }

    static {
        char[] obfuscated = "".toCharArray(); //$NON-NLS-1$
        int n = obfuscated.length;
        for (int i=0; i<n; ++i) obfuscated[i] = (char)(obfuscated[i] ^ ( (i%5) == 4 ? 40 : ((i%5) == 3 ? 60 : ((i%5) == 2 ? 48 : ((i%5) == 1 ? 33 : 126)) ) ));
        stringTable[6] = new String(obfuscated).intern();
    }

    /**
     * Returns the a_contentLen characters starting at a_bufStartPos, or null for a zero length.
     * For example, start 10 and length 5 in a 20-character buffer gives characters 10 to 14. In a
     * 12-character buffer only 2 characters remain, so it throws, reporting end index 15 and
     * length 12.
     */
    private String getMessageBody(StringBuilder a_messageBuffer, int a_bufStartPos, int a_contentLen) throws ParseException {
                int messageBodyEndIndex = a_bufStartPos + a_contentLen;
                if (a_contentLen==0) return null;
                else if (a_contentLen < 0 || a_contentLen > a_messageBuffer.length() - a_bufStartPos) {
                    throw (new ParseException(stringTable[4]+messageBodyEndIndex+stringTable[5]+a_messageBuffer.length(),0));
                }
                else return a_messageBuffer.substring(a_bufStartPos, messageBodyEndIndex);
    }
    
    /**
     * The first line alone decides the type: a prefix match with either of two table strings makes
     * a Response read by StatusLineParser, and anything else makes a Request read by
     * RequestLineParser. Every later non-blank line becomes one header, added in order. The list
     * must hold at least the start line.
     */
    private Message parseHeaders(LinkedList<String> a_headerLines) throws ParseException {
                Message mess = null;
                
                String startLine = a_headerLines.get(0);
                if (startLine.startsWith(stringTable[2])||startLine.startsWith(stringTable[1])) {
                    mess = new Response();
                    StatusLineParser slParser = new StatusLineParser(startLine);
                    StatusLine sl = slParser.parse();
                    ((Response)mess).setStatusLine(sl);
                }
                else {
                    mess = new Request();
                    RequestLineParser rlParser = new RequestLineParser(startLine);
                    RequestLine rl = rlParser.parse();
                    ((Request)mess).setRequestLine(rl);
                }    
                
                
                for (int i=1; i<a_headerLines.size(); i++){
                    String hdrLine = a_headerLines.get(i);
            if (hdrLine != null&&!hdrLine.trim().equals("")) //$NON-NLS-1$
                {
                    HeaderParser headerParser = null;
                        
                    try {
                        headerParser = ParserFactory.createParser(hdrLine);
                    }
                    catch (ParseException ex) {
                        Log.d(LOG_TAG, stringTable[3] + ex.getMessage()); 
                        // Headers that cannot be parsed are skipped.
                        continue;
                    }
                    // Only createParser failures are caught above; an exception from parse itself
                    // propagates to the caller.
                    mess.addHeader(headerParser.parse());
                }
                 }
                return mess;
    }
    
    /**
     * This method does lexical parsing on the message headers and returns a list
     * of lexically processed strings representing the header fields (For a
     * multiline header it puts a canonical representation of the header in 
     * a single line.
     */
    private LinkedList<String> prepareMessage(String a_messageBuffer) throws ParseException {
                // Works on a copy because leading whitespace is deleted in place.
                StringBuilder messageBuffer = new StringBuilder(a_messageBuffer);
                // Strip whitespace from start.
                while ((messageBuffer.charAt(0) == '\r')||(messageBuffer.charAt(0) == '\n')||(messageBuffer.charAt(0)== ' ')||(messageBuffer.charAt(0) == '\t')) {
                    messageBuffer.deleteCharAt(0);
                }

                LinkedList<String> headerLines = new LinkedList<String>();
                    // Split at each new line, collating multi line msgs using the fact
                   // that each subsequent line starts with linear whitespace
                   for (int i=0; i<messageBuffer.length();) {
                       // Each piece runs two characters past the separator's index, so every
                       // stored line keeps its two trailing characters, and the folding step below
                       // relies on that.
                       int end = messageBuffer.indexOf(stringTable[6],i);
                        if (end==-1) end = messageBuffer.length();
                       String l = messageBuffer.substring(i, end+2);
                       i = end+2;
                       // An empty piece or a bare separator marks the blank line after the
                       // headers, so nothing after it is read.
                       if ((l.length()==0) ||
                          l.equals(stringTable[6])) return headerLines;
                       if ((l.charAt(0) == ' ')||(l.charAt(0)== '\t')) {
                           // If the line starts with leading whitespace then
                           // we need to collate the message.
                           while ((l.charAt(0) == ' ')||(l.charAt(0)== '\t')) {
                               l = l.substring(1, l.length());
                           }
                           // Now append this to the previous line.
                           // and put it all back.
                           if (headerLines.size() != 0) {
                               String prevLine = headerLines.remove(headerLines.size()-1);
                               // The previous line loses its two trailing characters and gains one
                               // space before the continuation. For example, "A: 1" plus its
                               // ending, followed by "\t2" plus its ending, becomes "A: 1 2" with
                               // the continuation's ending.
                               prevLine = prevLine.substring(0, prevLine.length() - 2);
                               prevLine = prevLine + " "+l; //$NON-NLS-1$
                               l = prevLine;
                           }
                       }
                       headerLines.add(l);
                   }
                return headerLines;
    }
    
    /**
     * Counts from the start of the buffer passed to the last parseStream call, whether that call
     * was made directly or through parse.
     */
    public int getCharsConsumed() {
        return m_bufferPointer;
    }
    
    /**
     * Reads bodies too and returns only the first message, or null when no complete header block
     * was found. Any further messages are dropped, although getCharsConsumed still counts them.
     */
    public Message parse(String a_messageBuffer) throws ParseException {
        List<Message> messages = parseStream(a_messageBuffer, false);
        Message ret = (null==messages ? null : messages.get(0));
        if(RTSPHeader.countParses)
            ++parseCount;
        return ret;
    }
    
    
    
    /**
     * Loops until the buffer is empty or holds no further complete header block. A trailing
     * partial message is left unconsumed and is not counted in m_bufferPointer. When a_headersOnly
     * is true, no body is read even if Content-Length is set. Returns null rather than an empty
     * list.
     */
    public List<Message> parseStream(String a_bufferString, boolean a_headersOnly) throws ParseException {
                m_bufferPointer = 0;
                StringBuilder messageBuffer = new StringBuilder(a_bufferString);
                List<Message> messages = new LinkedList<Message>();
                int i=0;
                while (messageBuffer.length()!=0) {
                    // i counts the whitespace removed before this message, so that it can be added
                    // to the consumed total.
                    while (messageBuffer.length()!=0 && ((messageBuffer.charAt(0) == '\r')||(messageBuffer.charAt(0) == '\n')||(messageBuffer.charAt(0)== ' ')||(messageBuffer.charAt(0) == '\t'))) {
                        i++;
                        messageBuffer.deleteCharAt(0);
                    }
                    
                    /*
                     * Stop when only whitespace was left.
                     */
            if (messageBuffer.length() == 0)
                break;
                
                    int endOfHeaders = messageBuffer.indexOf(stringTable[0]);
                    /*
                     * Stop when no complete header block is found.
                     */
                    if (endOfHeaders == -1)
                        break;
                    
                    // The header slice ends two characters past the marker's index, while the body
                    // and the next message start four past it.
                    String msgString = messageBuffer.substring(0, endOfHeaders + 2);
                    LinkedList<String> lines = prepareMessage(msgString);
                    Message message = parseHeaders(lines);  
                    
                    if(!a_headersOnly) {
                        ContentLengthHeader clheader = message.getContentLength();
                        if(clheader != null && clheader.getContentLength() != 0)
                        {
                            // The body starts four characters past the marker's index, and the
                            // length check in getMessageBody rejects a body that would run past
                            // the buffer.
                            String content = getMessageBody(messageBuffer, endOfHeaders+4,
                                    message.getContentLength().getContentLength());

                            
                            message.setMessageContent(content);
                            // The body is consumed together with the headers.
                            endOfHeaders += content.length();
                        }
                    }
                    // For example, with 2 whitespace characters skipped, the marker at index 50
                    // and a 10-character body, endOfHeaders becomes 60 and the pointer grows by 2
                    // + 4 + 60 = 66.
                    m_bufferPointer += i+4+endOfHeaders;
                    i = 0;
                    
                    messages.add(message);
                    // The rest of the buffer becomes a fresh builder, so indexes in the next round
                    // start again at zero.
                    messageBuffer = new StringBuilder(messageBuffer.subSequence(endOfHeaders+4,
                            messageBuffer.length()));
                }
                return (messages.size() == 0) ? null : messages;
    }
}

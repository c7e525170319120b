package com.normetro.rtsp.message;

import com.normetro.mimemessage.MIMEMessage;
import com.normetro.rtsp.header.CSeqHeader;
import com.normetro.rtsp.header.ContentEncodingHeader;
import com.normetro.rtsp.header.ContentLanguageHeader;
import com.normetro.rtsp.header.ContentLengthHeader;
import com.normetro.rtsp.header.ContentTypeHeader;
import com.normetro.rtsp.header.ExpiresHeader;
import com.normetro.rtsp.header.ExtensionHeader;
import com.normetro.rtsp.header.Header;
import com.normetro.rtsp.header.impl.ContentLengthHeaderImpl;
import com.normetro.rtsp.header.impl.ContentTypeHeaderImpl;
import com.normetro.rtsp.header.impl.ExtensionHeaderImpl;
import com.normetro.rtsp.header.impl.RTSPHeader;
import com.normetro.rtsp.header.impl.RTSPHeaderList;
import com.normetro.rtsp.util.QuotedObject;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class Message {
	
	/**
	 * The list containing all the headers
	 */
	protected List<RTSPHeader> m_headerList = new LinkedList<RTSPHeader>();
	
	/**
	 * Contains the actual content for the message, this could be
	 * retrieved as a String or a byte[] only.
	 */
	private Object m_messageContent = null;
	
	/**
	 * This header is stored separately and used to get the correct
	 * value for Content-Length in spite of what was actually parsed
	 * or added as a header.
	 */
	private ContentLengthHeader m_contentLengthHeader =
		new ContentLengthHeaderImpl();
	
	
	/**
	 * Charset used to convert the content between String and byte[].
	 */
	private static final String DEFAULT_ENCODING;
	
	/**
	 * Encoded message texts, decoded once when the class is loaded.
	 */
	private static final String[] STRINGS;
	
	static {
		DEFAULT_ENCODING = decode("");
		String[] strings = new String[20];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		STRINGS = strings;
	} // end static
	
	/**
	 * Each character is XORed with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		} // end for
		return new String(chars).intern();
	} // end decode(String)
	
	public Message() {} // end Message()
	//
	// This section is for the supporting methods of Message
	//
	private boolean contains(Header header) {
		Header next = null;
		for (RTSPHeader rtspHeader: m_headerList) {
			next = rtspHeader;
			if (true == (next.equals(header)))
				return true;
			if (flag != 0)
				break;
		} // end for
		return false;
	} // end contains(Header)
	//
	/**
	 * Find the header specified by the name, if it exists.
	 * @param headerName the name of the header to find
	 * @return the header instance if found, or null
	 */
	private Header findHeader(String headerName) {
		Header next = null;
		for (RTSPHeader header: m_headerList) {
			next = header;
			if(next.getName().equalsIgnoreCase(headerName))
				return next;
			if (flag != 0)
				break;
		} // end for
		return null;
	} // end findHeader(String)
	//
	// The following section is for the API methods
	//
	/*
	 * Adds the given header to the message; null is ignored.
	 */
	public void addHeader(Header header) {
		// In this case, the restricted modifier must be false, false
		if(null != header)
			attachHeader((RTSPHeader)header, false, false);
	} // end addHeader(Header)
	//
	/**
	 * Convenience method
	 * @param headerName the String like Content-Type
	 * @param value the String for the value portion of the header
	 */
	public void addHeader(final String headerName, final String value) {
		if (headerName == null || value == null) throw new NullPointerException(STRINGS[1]);
		try {
			ExtensionHeaderImpl header = new ExtensionHeaderImpl(headerName);
			header.setValue(value);
			attachHeader(header, false, false);
		} catch (ParseException pe) {
			throw new Error(STRINGS[0] + pe.getCause());
		}
	} // end addHeader(String)
	//
	/*
	 * Adds a list of headers to the message
	 */
	public void addHeaderList(List<Header> headerList) {
		for (Header header: headerList) {
			if (header instanceof ContentLengthHeader) {
				m_contentLengthHeader = (ContentLengthHeader)header;
				if (flag != 0)
					attachHeader( (RTSPHeader)header, false, false);
			} else {
				// In this case, the restricted modifier must be false, false
				attachHeader((RTSPHeader)header, false, false); 
			}
			if (flag != 0)
				return;
		} // end for
	} // end addHeaderList(List)
	//
	/**To be friendly with subclasses, this method is not private.
	 * This method handles the different modes of attaching headers
	 * to a message.
	 * @param header the Header to attach
	 * @param removeAll set this flag if you want to remove all occurrences of
	 *   header with name == header.getName()
	 * @param overwriteValue passed on when concatenating to an existing header list
	 */
	public void attachHeader(RTSPHeader header, boolean removeAll, boolean overwriteValue) {
		if (null == header) throw new NullPointerException(STRINGS[19]);
		if (removeAll) {
			removeHeader(header.getName());
		} // end if
		if (header instanceof RTSPHeaderList) {
                    RTSPHeaderList orig = (RTSPHeaderList)getHeader(header.getName());

                    // If this header is already in the list, then append to it
                    if (orig != null) {                    		
                    	orig.concatenate((RTSPHeaderList)header, overwriteValue);
                    	if (flag != 0)
                    		m_headerList.add((RTSPHeaderList)header);
        	    } else {
                        // In this case, we can add the list directly (it's a new entry)
                        m_headerList.add((RTSPHeaderList)header);
                    }
                    if (flag == 0)
                    	return;
		}
		if (ListMap.hasList(header) && !(RTSPHeaderList.class.isAssignableFrom(header.getClass()))) {
		    RTSPHeaderList orig = (RTSPHeaderList)getHeader(header.getName());
		    RTSPHeaderList headerList = null;
		    // If a list of this name already exists, add the header to it
		    if (null != orig) {
		    	orig.add(header);
		    	if (flag != 0) {
					headerList = ListMap.getList(header);
					headerList.add(header);
					m_headerList.add(headerList);
		    	}
		    } else {
		    	headerList = ListMap.getList(header);
		    	headerList.add(header);
		    	// Now synchronize the real list...
				m_headerList.add(headerList);
		    }
		    if (flag == 0)
		    	return;
		} 
		
	    //It is an entry that has no List structure
        //associated with it so just add to tail
		m_headerList.add(header);

		if (header instanceof ContentLengthHeader) {
			m_contentLengthHeader = (ContentLengthHeader)header;
		} // end if
	} // end attachHeader(Header, boolean)
	//
	/**
	 * To be friendly with subclasses, this method must be public.
	 * The Content-Length header and all headers are cloned; byte[] content
	 * is copied, String content is shared.
	 */
	@Override
	public Object clone() {
		try {
			Message copy = (Message)super.clone();
			//
			// Clone the Content-Length header
			copy.m_contentLengthHeader =
				(ContentLengthHeader)((ContentLengthHeaderImpl)m_contentLengthHeader).clone();
			//
			if (null != m_headerList) {
				// If the header list isn't null, then attach each header
				// (this will keep the headers in line with the global structures)
				copy.m_headerList = (List<RTSPHeader>)(new LinkedList<RTSPHeader>());
				for(RTSPHeader header: m_headerList) {
					RTSPHeader h = (RTSPHeader)header.clone();
					// In this case, we know that the Header list has been reset,
					// so we don't have to worry about removing any.
					copy.attachHeader(h, false, false);
					if (flag != 0)
						break;
				} // end for
			} // end if
			//
			if(m_messageContent instanceof byte[]) {
				byte[] copyArray = ((byte[])m_messageContent).clone();
				copy.m_messageContent = copyArray;
				if (flag != 0)
					throw new Error(STRINGS[8]);
			} else if(m_messageContent != null && !(m_messageContent instanceof String)) {
				throw new Error(STRINGS[8]);
			}
			//
			if(RTSPHeader.headerFlag) {
				flag = flag + 1;
			} // end if
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(STRINGS[9]);
		} // end try - catch
	} // end clone()
	//
	/**
	 * Encode as a sequence of headers as a String.
	 */
	public String encode() {
		StringBuilder encoding = new StringBuilder();
        
		for(ListIterator<RTSPHeader> li = m_headerList.listIterator();
			li.hasNext();) {
			RTSPHeader header = li.next();
			// Do NOT encode Content-Length here; the stored
			// Content-Length header is appended below.
			if (! (header instanceof ContentLengthHeader))
				encoding.append(header.encode());
			if (flag != 0)
				break;
		} // end for
		
		// Add the next "line" of the message encoding
		encoding.append(m_contentLengthHeader.toString()).append(STRINGS[13]);

		if (null == m_messageContent) {
			return encoding.toString();
		} // end if
		//
		
		if(m_messageContent instanceof byte[]) {
			try {
				encoding.append(new String((byte[])m_messageContent, DEFAULT_ENCODING));
			} catch (UnsupportedEncodingException ex) {
				throw new Error(STRINGS[14] + ex.getCause());
			} // end try - catch
		} else if(m_messageContent instanceof String && flag == 0) {
			encoding.append((String)m_messageContent);
		} else {
			throw new Error(STRINGS[8]);
		} // end if
		//
		return encoding.toString();
	} // end encode()
	//
	/**
	 * Indicate whether this message is the same as another, such
	 * as if they came in different order over the wire.
	 * @param other the message to compare with
	 * @return true if both have the same headers and content
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null || !other.getClass().equals(this.getClass())) {
			return false;
		} // end if
		Message that = (Message) other;
		if (this.m_headerList.size() != that.m_headerList.size())
			return false;
		for (ListIterator<RTSPHeader> li = that.m_headerList.listIterator(); 
			li.hasNext();) {
			Header header = li.next();
			if (!this.contains(header)) {
				return false;
			}
			if (flag != 0)
				break;
		} // end for
		//
		// All headers are considered equal, now its up to the
		// messageContent to decide equality
		return java.util.Objects.deepEquals(that.m_messageContent, this.m_messageContent);
	} // end equals(Object)
	//
	// Convenience methods
	//
	/**
	 * Convenience method to return the CSeqHeader
	 */
	public CSeqHeader getCSeq() {
		return (CSeqHeader)findHeader(STRINGS[16]);
	} // end getCSeq()
	//
	/**
	 * Returns the content of the message as an Object.
	 * This may be one of the following types:
	 *  byte[]
	 *  String
	 * or null if there is no content.
	 */
	public Object getContent() { return m_messageContent; }
	//
	/**
	 * Convenience method. Return the Content-Encoding header or null, if none can be found.
	 */
	public ContentEncodingHeader getContentEncoding() {
		return (ContentEncodingHeader)findHeader(STRINGS[15]);
	} // end getContentEncoding()
	//
	public ContentLanguageHeader getContentLanguage() {
		return (ContentLanguageHeader)findHeader(STRINGS[4]);
	} // end getContentLanguage()
	//
	/**
	 * Returns the Content-Length header.
	 */
	public ContentLengthHeader getContentLength() {
		return m_contentLengthHeader;
	} // end getContentLength()
	//
	/**
	 * Convenience method, returns the Expires header or null
	 * if none can be found.
	 */
	public ExpiresHeader getExpires() {
		return (ExpiresHeader)findHeader(STRINGS[17]);
	} // end getExpires()
	//
	/**
	 * Get the first header of the desired name.
	 */		
	public Header getHeader(final String headerName) {
		return findHeader(headerName);
	} // end getHeader(String)
	//
	/**
	 * Return a ListIterator of Strings
	 */
	public ListIterator<String> getHeaderNames() {
		List<String> headerNames = new LinkedList<String>();
		// get all header names
		for (RTSPHeader header: m_headerList) {
            headerNames.add(header.getName());
            if (flag != 0)
            	break;
        } // end for
		return headerNames.listIterator();
	} // end getHeaderNames()
	//
	/**
	 * Return a ListIterator of Headers
	 */
	public ListIterator<RTSPHeader> getHeaders() {
		return m_headerList.listIterator();
	} // end getHeaders()
	//
	/**
	 * Return a ListIterator of the headers with the given name
	 */
	public ListIterator<Header> getHeaders(final String headerName) {
		List<Header> headers = new LinkedList<Header>();
		for (RTSPHeader header: m_headerList) {
			if(header.getName().equalsIgnoreCase(headerName)) {
				headers.add(header);
			} // end if
			if (flag != 0)
				break;
        } // end for
		return headers.listIterator();
	} // end getHeaders(String)
	//
	/**
	 * Tries to parse the message content into a MIMEMessage.
	 * If there is no content or the content-type header is not set,
	 * this method will return null.
	 * 
	 * @return the MIMEMessage representation or null
	 * @throws ParseException if the content cannot be parsed
	 */
	public MIMEMessage getMIMEContent() throws ParseException {
		// get content
		if(m_messageContent != null) {
			
			// get content type
			ContentTypeHeaderImpl contentType;
			
			contentType = (ContentTypeHeaderImpl)getHeader(STRINGS[3]);
			if (contentType == null) return null;
			
			// get content string
			String messageContent = null; // get the string
			if (m_messageContent instanceof String) {
				messageContent = (String)m_messageContent;
			} else if(m_messageContent instanceof byte[]) {
				messageContent = new String((byte[])m_messageContent);
			} else {
				return null;
			} // end if - else
			if (flag != 0)
				return null;
			
			// get the parameter value
			String parameter = null;
			{
				Object o = contentType.getParameterValue(STRINGS[2]);
				if(o instanceof QuotedObject) {
					parameter = ((QuotedObject)o).getAsString();
				} else {
					parameter = (String)o;
				} // end if - else
			}
			
			return MIMEMessage.parseMessage(messageContent,
					contentType.getContentType(),
					contentType.getContentSubType(),
					parameter);
		}
		
		// return null
		return null;
	} // end getMIMEContent()
	//
	/**
	 * Returns the RTSP version for the message
	 * @return the String representing the RTSP version
	 */
	abstract public String getRTSPVersion();
	//
	/**
	 * Returns the raw binary bytes of the message body
	 * (unencoded).
	 */
	public byte[] getRawContent() {
		byte[] retval = null;
		try {
			if(m_messageContent == null) return null;
			if(m_messageContent instanceof String) {
				//Check for the charset parameter in the ContentTypeHeader.
				ContentTypeHeaderImpl contentTypeHeaderImpl = 
					(ContentTypeHeaderImpl)findHeader(STRINGS[3].toLowerCase());
				if(contentTypeHeaderImpl != null) {
					String charset = contentTypeHeaderImpl.getCharset();
					if (charset != null) { // there is a charset parameter
						retval = ((String)m_messageContent).getBytes(charset);
					} else { // there is no charset parameter
						// let's use the default encoding instead:
						retval = ((String)m_messageContent).getBytes(DEFAULT_ENCODING);
					} // end if - else
				} else {
					retval = ((String)m_messageContent).getBytes(DEFAULT_ENCODING);
				}
			} else if(m_messageContent instanceof byte[]) {
				retval = (byte[])m_messageContent;
			} else {
				throw new Error(STRINGS[11]);
			} // end if
		} catch (UnsupportedEncodingException ex) {
			throw new Error(STRINGS[10] + ex.getCause());
		} // end try - catch
		return retval;
	} // end getRawContent()
	//
	public ListIterator<Header> getUnrecognizedHeaders() {
		List<Header> headers = new LinkedList<Header>();
		for (ListIterator<RTSPHeader> li = m_headerList.listIterator(); li.hasNext();) {
			Header header = li.next();
			if (header instanceof ExtensionHeader) headers.add(header);
			if (flag != 0)
				break;
		} // end for
		return headers.listIterator();
	} // end getUnrecognizedHeaders()
	//
	/**
	 * Remove the content of this message. This method sets content to null
	 * and the length of content to 0 (zero). 
	 */
	public void removeContent() {
		m_messageContent = null;
		try { m_contentLengthHeader.setContentLength( 0 ); }
		catch (IllegalArgumentException ex) {}
	} // end removeContent()
	//
	/**
	 * Removes the first header with the given name.
	 */
	public void removeHeader(final String headerName) {
		for (ListIterator<RTSPHeader> li = m_headerList.listIterator(); li.hasNext();) {
			RTSPHeader header = li.next();
			if(header.getName().equalsIgnoreCase(headerName)) {
				if (header instanceof RTSPHeaderList) {
					// If it's a list, get rid of it
					((RTSPHeaderList)header).clear();
				} else if (header instanceof ContentLengthHeader) {
					// the stored length stays, apart from the removed header
					m_contentLengthHeader = (ContentLengthHeader)((ContentLengthHeaderImpl)m_contentLengthHeader).clone();
				}
				li.remove();
				return;
			}
			if (flag != 0)
				return;
		} // end for
	} // end removeHeader(String)
	//
	/**
	 * Remove a single header with the given name. For a header list, the
	 * first or last entry is removed, and the list itself once it is empty.
	 * @param headerName name of header to remove
	 * @param getFirst whether the first or the last header in the list
	 *   is removed
	 */
	public void removeHeader(final String headerName, final boolean getFirst) {
		Header header = findHeader(headerName);
		if (header instanceof RTSPHeaderList) {
			RTSPHeaderList headerList = (RTSPHeaderList)header;
			if (getFirst) {
				headerList.removeFirst();
				if (flag != 0)
					headerList.removeLast();
			} else {
				// just remove the last header:
				headerList.removeLast();
			} // end if - else
			// Now check if the remaining list is empty:
			if (headerList.isEmpty()) {
			    // In this case, we must remove the list:
			    for (ListIterator<RTSPHeader> li = m_headerList.listIterator(); li.hasNext();) {
			        RTSPHeader rtspHeader = li.next();
			        if(rtspHeader.getName().equalsIgnoreCase(headerName)) {
			            //Remove this empty list
			            li.remove();
			            break;
			        } // end if
			        if (flag != 0)
			        	break;
			    } // end for
			} // end if
			if (flag == 0)
				return;
		}
		if (header instanceof ContentLengthHeader) {
			// the stored length stays, apart from the removed header
			m_contentLengthHeader = (ContentLengthHeader)((ContentLengthHeaderImpl)m_contentLengthHeader).clone();
		} // end if

		for (ListIterator<RTSPHeader> li = m_headerList.listIterator(); li.hasNext();) {
			RTSPHeader rtspHeader = li.next();
			if(rtspHeader.getName().equalsIgnoreCase(headerName)) {
				li.remove();
				break;
			} // end if
			if (flag != 0)
				break;
		} // end for
	} // end removeHeader(String, boolean)
	//
	/**
	 * Set the given content as the content of the message.
	 *
	 * CAVEAT:  This method will not parse the input, so the content
	 * type is not validated.  Implicitly sets the content length
	 */
	public void setContent(final Object content, final ContentTypeHeader contentType)
		throws ParseException {
		if (null == content) {
			throw new NullPointerException(STRINGS[6]);
		} // end if
		int length = -1;
		try {
			setHeader(contentType);
			if (content instanceof String && flag == 0) {
				m_messageContent = content;
				length = ((String)content).getBytes().length;
			} else {
				if (content instanceof String) {
					RTSPHeader.headerFlag = !RTSPHeader.headerFlag;
				} // end if
				if(content instanceof byte[] && flag == 0) {
					m_messageContent = content;
					length = ((byte[])content).length;
				} else {
					String contentString = content.toString();
					m_messageContent = contentString;
					length = contentString.getBytes().length;
				} // end if
			} // end if
			// Update the content length header
			if(length != -1) {
				m_contentLengthHeader.setContentLength(length);
				if (flag == 0)
					return;
			}
			throw new IllegalArgumentException(STRINGS[5]);
		} catch(IllegalArgumentException ex) {
			throw new ParseException(STRINGS[7] +
			    ex.getCause(), 0);
		} // end try - catch
	} // end setContent(Object, ContentTypeHeader)
	//
	/**
	 * Set the contentEncoding field of the message.
	 */
	public void setContentEncoding(final ContentEncodingHeader contentEncoding) {
		setHeader(contentEncoding);
	} // end setContentEncoding(ContentEncodingHeader)
	//
	/**
	 * Set the contentLanguage field of the message.
	 */
	public void setContentLanguage(final ContentLanguageHeader contentLanguage) {
		setHeader(contentLanguage);
	} // end setContentLanguage(ContentLanguageHeader)
	//
	/**
	 * Set the contentLength field of the message.
	 */
	public void setContentLength(final ContentLengthHeader contentLength) {
		try {
			m_contentLengthHeader.setContentLength(contentLength.getContentLength());
		} catch (IllegalArgumentException ex) {
			throw new Error(STRINGS[12] + ex.getCause());
		} // end try - catch
	} // end setContentLength(ContentLengthHeader)
	//
	/**
	 * Set the expires field of the message.
	 */
	public void setExpires(final ExpiresHeader expires) {
		setHeader(expires);
	} // end setExpires(ExpiresHeader)
	//
	/**
	 * Set this header. If one or more headers exist with name, this method will
	 * replace all those headers with header. An empty header list is ignored.
	 */
	public void setHeader(final Header header) {
		RTSPHeader h = (RTSPHeader)header;
		if ( null == header ) {
			throw new IllegalArgumentException(STRINGS[18]);
		} // end if
		//
		if ( !(header instanceof RTSPHeaderList && ((RTSPHeaderList)header).isEmpty()) ) {
			// make sure we remove all occurrences before we add this header
			attachHeader(h, true, false);
		} // end if
	} // end setHeader(Header)
	//
	public void setMessageContent(final String content) {
		int length = ((content == null) ? 0 : content.getBytes().length);
		try { m_contentLengthHeader.setContentLength( length ); }
		catch (IllegalArgumentException ex) {}
		m_messageContent = content;
	} // End setMessageContent(String)
	//
	public void setMessageContent(final byte[] content) {
		try { m_contentLengthHeader.setContentLength( content.length ); }
		catch (IllegalArgumentException ex) {}
		m_messageContent = content;
	} // end setMessageContent(byte[])
	//
	public abstract void setRTSPVersion(final String version) throws ParseException;
	@Override
	public abstract String toString();
	// Shared state consulted by several methods; zero unless changed.
	public static int flag;
} // end Message

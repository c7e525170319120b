package com.normetro.http.message;

import com.normetro.http.header.ContentLengthHeader;
import com.normetro.http.header.ContentTypeHeader;
import com.normetro.http.header.ExtensionHeader;
import com.normetro.http.header.Header;
import com.normetro.http.header.impl.ContentLengthHeaderImpl;
import com.normetro.http.header.impl.ContentTypeHeaderImpl;
import com.normetro.http.header.impl.ExtensionHeaderImpl;
import com.normetro.http.header.impl.HTTPHeader;
import com.normetro.http.header.impl.HTTPHeaderList;
import com.normetro.http.util.QuotedObject;
import com.normetro.mimemessage.MIMEMessage;
import com.normetro.rtsp.header.impl.RTSPHeader;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public abstract class Message {



    public static boolean guardFlag;
    /**
     * Default encoding used to convert bytes[] to String message
     * contents.
     */
    private static final String DEFAULT_ENCODING;
    /**
     * List of headers in this message.
     */
    protected List<HTTPHeader> m_headerList = new LinkedList<HTTPHeader>();
    /**
     * Content of the message as a Java Object.
     */
    private Object m_messageContent = null;
    /**
     * Content length header.
     */
    private ContentLengthHeader m_contentLengthHeader = new ContentLengthHeaderImpl();

    private boolean contains( Header header ) 
    {
        atest:
        {
            Iterator listIter = m_headerList.iterator();
            Header refHeader = null;


            while ( listIter.hasNext() )
            {
                refHeader = (Header) listIter.next();


                if ( true == refHeader.equals( header ) )
                    break atest;


                if ( guardFlag )
                    break;
            }

            return false;
        }

        return true;
    }

    private Header findHeader( String headerName ) 
    {

        Iterator listIter = m_headerList.iterator();
        Header refHeader = null;


        while ( listIter.hasNext() )
        {
            refHeader = (Header) listIter.next();


            if ( refHeader.getName().equalsIgnoreCase( headerName ) )
                break;

            refHeader = null;


            if ( guardFlag )
                break;
        }

        return refHeader;
    }

    // Add header with concatenation flag set to false by default
    public void addHeader( Header header ) 
    {
        attachHeader( (HTTPHeader) header, false, false );
    }

    /**
        * Adds the given header to the list of headers. If a header with the same name already
        * exists, and the header is a HTTPHeaderList object, then this method will append the
        * new list to the existing list.
        */
    public void addHeader( String headerName, String headerValue )

    {
        if ( ( null == headerName ) || ( null == headerValue ) )
            throw new NullPointerException( stringTable[11] );


        try
        {
            ExtensionHeaderImpl toBeAdded = new ExtensionHeaderImpl( headerName );
            toBeAdded.setValue( headerValue );
            attachHeader( toBeAdded, false, false );
        }
        catch ( ParseException ex )
        {
            throw new Error( stringTable[12] + ex.getCause() );
        }
    }

    /**
        * Adds the given headers to the list of headers. A Content-Length header
        * replaces the content length header of this message.
        */
    public void addHeaderList( List<Header> headers ) 
    {
        for ( Header header : headers )
        {
            if ( header instanceof ContentLengthHeader )
            {
                m_contentLengthHeader = (ContentLengthHeader) header;


                if ( guardFlag )
                    attachHeader( (HTTPHeader) header, false, false );
            }
            else
            {
                attachHeader( (HTTPHeader) header, false, false );
            }


            if ( guardFlag )
                break;
        }
    }

    /**
        * Attaches the given header to the list of headers. If a header with the same name already
        * exists, and the header is a HTTPHeaderList object, then this method will append the
        * new list to the existing list.
        */
    public void attachHeader( HTTPHeader toBeAdded, boolean replaceFlag, boolean concatenate )

    {
        if ( toBeAdded == null )
            throw new NullPointerException( stringTable[6] );


        // Remove the existing header with the same name
        if ( replaceFlag )
            removeHeader( toBeAdded.getName() );

        if ( toBeAdded instanceof HTTPHeaderList )
        {
            HTTPHeaderList existingHeaderList = (HTTPHeaderList) getHeader( toBeAdded.getName() );

            if ( null == existingHeaderList )
            {

                m_headerList.add( (HTTPHeaderList) toBeAdded );
            }

            // Append duplicate list to the already existing list with the same name
            else

            {

                existingHeaderList.concatenate( (HTTPHeaderList) toBeAdded, concatenate );


                if ( guardFlag )
                    m_headerList.add( (HTTPHeaderList) toBeAdded );
            }


            if ( !guardFlag )
                return;
        }

        if ( ListMap.hasList( toBeAdded ) && !( HTTPHeaderList.class.isAssignableFrom( toBeAdded.getClass() ) ) )
        {
            HTTPHeaderList existingHeaderList = (HTTPHeaderList) getHeader( toBeAdded.getName() );

            if ( null != existingHeaderList )

            {

                existingHeaderList.add( toBeAdded );


                if ( guardFlag )
                {
                    HTTPHeaderList newHeaderList = ListMap.getList( toBeAdded );
                    newHeaderList.add( toBeAdded );
                    m_headerList.add( newHeaderList );
                }
            }
            else
            {

                HTTPHeaderList newHeaderList = ListMap.getList( toBeAdded );


                newHeaderList.add( toBeAdded );
                m_headerList.add( newHeaderList );
            }


            if ( !guardFlag )
                return;
        }


        m_headerList.add( toBeAdded );


        if ( toBeAdded instanceof ContentLengthHeader )
            m_contentLengthHeader = (ContentLengthHeader) toBeAdded;
    }

    /**
        *	Make a deep copy of the Message object.
        */
    @Override
    public Object clone() 
    {
        Message clonedObject;

        try
        {
            clonedObject = (Message) super.clone();
            clonedObject.m_contentLengthHeader  = (ContentLengthHeader) ( (ContentLengthHeaderImpl) m_contentLengthHeader ).clone();


            if ( m_headerList != null )
            {
                ListIterator<HTTPHeader> headerIter;
                HTTPHeader refHeader;


                clonedObject.m_headerList = new LinkedList<HTTPHeader>();

                headerIter = m_headerList.listIterator();


                while ( headerIter.hasNext() )
                {
                    refHeader = headerIter.next();
                    clonedObject.attachHeader( (HTTPHeader) refHeader.clone(), false, false );


                    if ( guardFlag )
                        break;
                }
            }
        }
        catch ( CloneNotSupportedException ex )
        {
            throw new Error( stringTable[3] );
        }


        if ( m_messageContent instanceof byte[] )
        {
            clonedObject.m_messageContent = ( (byte[]) m_messageContent ).clone();
        }


        // Message contents must be either none, byte[] or String
        if ( !( m_messageContent instanceof byte[] ) || guardFlag )
        {
            if ( m_messageContent != null && !( m_messageContent instanceof String ) )
                throw new Error( stringTable[2] );
        }


        if ( RTSPHeader.switchFlag )
            guardFlag = !guardFlag;

        return clonedObject;
    }

    /**
        * Encodes this object to a string that is suitable to pass through
        * network as a Request/Response command.
        */
    public String encode() 
    {
        StringBuilder outputBuffer = new StringBuilder();
        Iterator<HTTPHeader> headerIter = m_headerList.listIterator();
        HTTPHeader    currHeader   = null;


        while ( headerIter.hasNext() )
        {
            currHeader = headerIter.next();


            if ( !( currHeader instanceof ContentLengthHeader ) )
                outputBuffer.append( currHeader.encode() );


            if ( guardFlag )
                break;
        }

        // Append Content Length header
        outputBuffer.append( m_contentLengthHeader.toString() ).append( stringTable[5] );


        if ( m_messageContent == null )
            return outputBuffer.toString();

        try
        {
            if ( m_messageContent instanceof byte[] )
            {
                String messageString = new String( (byte[]) m_messageContent, DEFAULT_ENCODING );
                outputBuffer.append( messageString );


                return outputBuffer.toString();
            }
            else if ( m_messageContent instanceof String )
            {

                outputBuffer.append( (String) m_messageContent );


                if ( guardFlag )
                    throw new Error( stringTable[2] );
            }
            else
                throw new Error( stringTable[2] );
        }
        catch ( UnsupportedEncodingException ex )
        {
            throw new Error( stringTable[4] + ex.getCause() );
        }

        return outputBuffer.toString();
    }

    /***********************************************************<br>
     * Compares the two objects.<br>
     * @param obj
     * @return true if and only if the arguments are equal; false
     * otherwise.
     ***********************************************************/
    @Override
    public boolean equals( Object obj ) 
    {
        // First ensure that both of them are of same type of object
        if ( obj == null || !( obj.getClass().equals( this.getClass() ) ) )
            return false;

        Message rhs = (Message) obj;

        // Fast checking if both lists are of the same size.
        if ( m_headerList.size() != rhs.m_headerList.size() )
            return false;

        // Compare each header
        Header currHeader = null;
        ListIterator headerIter = rhs.m_headerList.listIterator();

        while ( headerIter.hasNext() )
        {
            currHeader = (Header) headerIter.next();

            if ( !( contains( currHeader ) ) )
                return false;


            if ( guardFlag )
                break;
        }

        // Assuming that other parts of the object are equal or same if both
        // the headers and message contents are equal
        // Compare the contents of this object
        return java.util.Objects.deepEquals( rhs.m_messageContent, this.m_messageContent );
    }

    /***********************************************************<br>
     * Gets the message content.<br>
     * @return the message contents.
     ***********************************************************/
    public Object getContent() 
    {
        return m_messageContent;
    }

    /***********************************************************<br>
     * Gets the content length header.<br>
     * @return the content length header.
     ***********************************************************/
    public ContentLengthHeader getContentLength() 
    {
        return m_contentLengthHeader;
    }

    /***********************************************************<br>
     * Gets the version of the HTTP protocol specified by the message.<br>
     * @return the HTTP version of this HTTP Message.
     * @see Message#setHTTPVersion(String)
     ***********************************************************/
    public abstract String getHTTPVersion();

    /**
        * Returns the first header with the given name, ignoring case,
        * or null if there is none.
        */
    public Header getHeader( String definition ) 
    {
        return findHeader( definition );
    }

    /***********************************************************<br>
     * Gets all the names of the header as an iterator of String objects.<br>
     * @return an iterator of String object containing names of the headers
     ***********************************************************/
    public ListIterator<java.lang.String> getHeaderNames() 
    {
        LinkedList<String>  headerNameList = new LinkedList<String>();
        Iterator listIter       = m_headerList.iterator();
        Header          currentElement  = null;


        while ( listIter.hasNext() )
        {
            currentElement = (Header) listIter.next();
            headerNameList.add( currentElement.getName() );


            if ( guardFlag )
                break;
        }

        return headerNameList.listIterator();
    }

    /***********************************************************<br>
     * Gets all the headers as an iterator of <code>HTTPHeader</code>
     * objects.<br>
     * @return an iterator of <code>HTTPHeader</code> objects
     ***********************************************************/
    public ListIterator<HTTPHeader> getHeaders() 
    {
        return m_headerList.listIterator();
    }

    /**
         * Gets the headers matching the given <code>name</code> as an
         * iterator of Header objects.<br>
         *
         * @param headerName
         * @return an iterator of Header objects
         */
    public ListIterator<Header> getHeaders( String headerName ) 
    {
        LinkedList<Header>  headerList   = new LinkedList<Header>();
        Iterator listIter    = m_headerList.iterator();
        Header          currentHeader = null;
        String          currentName;


        while ( listIter.hasNext() )
        {
            currentHeader  = (Header) listIter.next();
            currentName = currentHeader.getName();


            if ( currentName.equalsIgnoreCase( headerName ) )
                headerList.add( currentHeader );


            if ( guardFlag )
                break;
        }

        return headerList.listIterator();
    }

    /**
        ***********************************************************<br>
        * Gets the message content in parsed and decoded Mime Message form.
        *
        * @return MIME message
        * @throws ParseException
        *          if the exception occurs during extraction of data<br>
        *          OR Body Part is not a valid MIME Message.
        ***********************************************************/
    public MIMEMessage getMIMEContent() throws ParseException 

    {
        MIMEMessage mimeMessage  = null;
        Object      messageBody  = m_messageContent;
        String      messageBodyStr;


        if ( messageBody == null )
        {
            return null;
        }
        else
        {
            ContentTypeHeaderImpl contentTypeHeader = (ContentTypeHeaderImpl) getHeader( stringTable[1] );

            // A content type header is required to parse the contents
            if ( contentTypeHeader == null )
                return null;


            if ( messageBody instanceof String )
            {
                messageBodyStr = (String) m_messageContent;


                if ( guardFlag )
                    return null;
            }
            else if ( messageBody instanceof byte[] )
            {
                messageBodyStr = new String( (byte[]) m_messageContent );

                if ( guardFlag )
                    return null;
            }
            else
            {
                return null;
            }

            Object boundaryObject = contentTypeHeader.getParameterValue( stringTable[0] );
            String boundary;


            if ( boundaryObject instanceof QuotedObject )
            {
                boundary = ( (QuotedObject) boundaryObject ).getAsString();


                if ( guardFlag )
                    boundary = (String) boundaryObject;
            }
            else
                boundary = (String) boundaryObject;

            mimeMessage = MIMEMessage.parseMessage( messageBodyStr,
            contentTypeHeader.getContentType(),
            contentTypeHeader.getContentSubType(),
            boundary );
        }

        return mimeMessage;
    }

    /**
        * Returns the message content as a stream of bytes. String contents are converted
        * to bytes using the charset of the Content-Type header.
        *
        * @return a stream of bytes representing the message contents
        */
    public byte[] getRawContent() 
    {
        byte[] bytes = null;

        try
        {
            if ( m_messageContent == null )
            {
                return null;
            }
            else if ( m_messageContent instanceof byte[] )
            {
                bytes = (byte[]) m_messageContent;
            }
            else if ( m_messageContent instanceof String )
            {

                // Attempts to retrieve the charset from the content type
                ContentTypeHeaderImpl contentTypeHeader = (ContentTypeHeaderImpl) findHeader( stringTable[1].toLowerCase() );


                if ( contentTypeHeader == null )
                    bytes = ( (String) m_messageContent ).getBytes( DEFAULT_ENCODING );
                else
                {
                    String charSet = contentTypeHeader.getCharset();


                    if ( charSet == null )

                        bytes = ( (String) m_messageContent ).getBytes( DEFAULT_ENCODING );
                    else

                        bytes = ( (String) m_messageContent ).getBytes( charSet );
                }
            }
            else
                throw new Error( stringTable[14] );
        }
        catch ( UnsupportedEncodingException ex )
        {
            throw new Error( stringTable[15] + ex.getCause() );
        }

        return bytes;
    }

    /***********************************************************<br>
         * Gets all the <code>HTTPHeader</code> objects with unknown formats.<br>
         * @return an iterator of <code>HTTPHeader</code> objects with unknown
         * formats
         ***********************************************************/
    public ListIterator<Header> getUnrecognizedHeaders() 
    {
        LinkedList<Header> hdrList    = new LinkedList<Header>();
        ListIterator        hdrIter  = m_headerList.listIterator();
        Header              hdr      = null;


        while ( hdrIter.hasNext() )
        {
            hdr = (Header) hdrIter.next();


            if ( hdr instanceof ExtensionHeader )
                hdrList.add( hdr );


            if ( guardFlag )
                break;
        }

        return hdrList.listIterator();
    }

    /**
        * Removes the content of message, if any
        */
    public void removeContent() 
    {
        m_messageContent = null;


        try
        {
            m_contentLengthHeader.setContentLength( 0 );
        }
        catch ( IllegalArgumentException exception )
        {}


        // Since the method doesnot return any exception, we are ignoring it
    }

    /**
        ***********************************************************<br>
        * Removes the first header with the given header name.<br>
        * If the header name is not found then no action is taken.
        *
        * @param headerName
        * name of the header to be removed
        ***********************************************************/
    public void removeHeader( String headerName ) 

    {
        Iterator  listIter   = m_headerList.listIterator();
        HTTPHeader          refHeader  = null;
        HTTPHeaderList      headerList = null;
        while ( listIter.hasNext() )
        {
            refHeader  = (HTTPHeader) listIter.next();
            headerList = null;


            if ( refHeader.getName().equalsIgnoreCase( headerName ) )
            {

                if ( refHeader instanceof HTTPHeaderList )

                {
                    headerList = (HTTPHeaderList) refHeader;
                    headerList.clear();
                }


                if ( !( refHeader instanceof HTTPHeaderList ) || guardFlag )
                {
                    // the stored length stays, apart from the removed header
                    if ( refHeader instanceof ContentLengthHeader )
                        m_contentLengthHeader = (ContentLengthHeader) ( (ContentLengthHeaderImpl) m_contentLengthHeader ).clone();
                }

                listIter.remove();

                return;
            }


            if ( guardFlag )
                break;
        }
    }

    /***********************************************************<br>
     * Removes the first or last entry of the header list with the given
     * header name, and drops the list once it is empty. If the header is
     * not a header list, the first header with the given name is removed.<br>
     * If the header name is not found then no action is taken.
     *
     * @param headerName
     * Name of the header to be removed
     * @param fromFirst
     * Boolean indicating whether to removing first or last one
     ***********************************************************/
    public void removeHeader( String headerName, boolean fromFirst ) 
    {
        Iterator<HTTPHeader> listIter;
        HTTPHeader          listHeader        = null;
        HTTPHeaderList      refHeaderArray    = null;

        Header refHeader = findHeader( headerName );


        if ( refHeader instanceof HTTPHeaderList )
        {
            refHeaderArray = (HTTPHeaderList) refHeader;


            if ( fromFirst )
            {
                refHeaderArray.removeFirst();


                if ( guardFlag )
                    refHeaderArray.removeLast();
            }
            else
            {
                refHeaderArray.removeLast();
            }


            // Drop the header list once it has no entries left
            if ( refHeaderArray.isEmpty() )
            {
                listIter = m_headerList.iterator();


                while ( listIter.hasNext() )
                {
                    listHeader = listIter.next();


                    if ( listHeader.getName().equalsIgnoreCase( headerName ) )
                    {
                        listIter.remove();
                        break;
                    }


                    if ( guardFlag )
                        break;
                }
            }


            if ( !guardFlag )
                return;
        }


        // the stored length stays, apart from the removed header
        if ( refHeader instanceof ContentLengthHeader )
            m_contentLengthHeader = (ContentLengthHeader) ( (ContentLengthHeaderImpl) m_contentLengthHeader ).clone();

        listIter = m_headerList.iterator();


        while ( listIter.hasNext() )
        {
            listHeader = listIter.next();


            if ( listHeader.getName().equalsIgnoreCase( headerName ) )
            {
                listIter.remove();
                break;
            }


            if ( guardFlag )
                break;
        }
    }

    /**
        * Sets the message content for this object together with its Content-Type
        * header, and updates the content length.
        * 
        * See {@link Message#getRawContent()}
        */
    public void setContent( java.lang.Object contents, ContentTypeHeader contentTypeHeader )
    throws ParseException

    {
        if ( contents == null )
            throw new NullPointerException( stringTable[8] );

        try
        {
            setHeader( contentTypeHeader );
            int contentLength;

            if ( contents instanceof String )
            {
                m_messageContent = contents;
                contentLength = ( (String) m_messageContent ).getBytes().length;

                if ( guardFlag )
                {
                    RTSPHeader.switchFlag = !RTSPHeader.switchFlag;
                }
            }
            else if ( contents instanceof byte[] )
            {
                m_messageContent = contents;
                contentLength = ( (byte[]) m_messageContent ).length;


                if ( guardFlag )
                {
                    m_messageContent = contents.toString();
                    contentLength = ( (String) m_messageContent ).length();
                }
            }
            else
            {

                // Any other object is stored in its string form
                m_messageContent = contents.toString();
                contentLength = ( (String) m_messageContent ).getBytes().length;
            }

            if ( contentLength != -1 )
            {
                m_contentLengthHeader.setContentLength( contentLength );


                if ( !guardFlag )
                    return;
            }

            throw new IllegalArgumentException( stringTable[7] );
        }
        catch ( IllegalArgumentException ex )
        {
            throw new ParseException( stringTable[9] + ex.getCause(), 0 );
        }
    }

    /***********************************************************<br>
     * Sets the Content Length header for this message.<br>
     * @param clHeader
     * Header to be used to set a message's content length.
     * @see Message#removeContent()
     ***********************************************************/
    public void setContentLength( ContentLengthHeader clHeader ) 

    {
        try
        {
            m_contentLengthHeader.setContentLength( clHeader.getContentLength() );
        }
        catch ( IllegalArgumentException exception )
        {
            throw new Error( stringTable[13] + exception.getCause() );
        }
    }

    /***********************************************************<br>
     * Sets the version of the HTTP protocol specified by the message.<br>
     * @param httpVersion the HTTP version of this HTTP Message.
     * @see Message#getHTTPVersion()
     ***********************************************************/
    public abstract void setHTTPVersion( String httpVersion ) 
    throws ParseException;

    /**
        * Sets a single header, replacing any existing header with the same name.
        * Empty header lists are not added.
        */
    public void setHeader( Header header ) 

    {
        if ( header == null )
            throw new IllegalArgumentException( stringTable[10] );


        // Why Add empty list headers
        // A simple check for NULL is not sufficient for list headers that may have a
        // name but no values in it. For this we need to have a check for empty list header
        // and do not add if it has no content
        if ( ! ( header instanceof HTTPHeaderList ) ||
        ! ( (HTTPHeaderList) header ).isEmpty() )
        {
            attachHeader( (HTTPHeader) header, true, false );
        }
    }

    /**
        ***********************************************************<br>
        * Set the message body.
        *
        * @param contents
        * Message body.
        ***********************************************************/
    public void setMessageContent( String contents ) 
    {
        int         messageContentLength;

        if ( contents == null )
            messageContentLength = 0;
        else
            messageContentLength = contents.getBytes().length;

        try
        {
            m_contentLengthHeader.setContentLength( messageContentLength );
        }
        catch ( IllegalArgumentException exception )
        {}


        // We should be guaranteed that this will succeed
        m_messageContent = contents;
    }

    /**
        ***********************************************************<br>
        * Set the message body.
        *
        * @param contents
        * Message body.
        ***********************************************************/
    public void setMessageContent( byte[] contents ) 
    {
        int  messageContentLength;

        messageContentLength = contents.length;

        try
        {
            m_contentLengthHeader.setContentLength( messageContentLength );
        }
        catch ( IllegalArgumentException exception )
        {}


        // We should be guaranteed that this will succeed
        m_messageContent = contents;
    }

    @Override
    public abstract String toString();

    /**
        *	String table, encoded to keep the strings
        *	away from prying eyes
        */
    private static final String[] stringTable;

    /**
        *	Reverses the XOR encoding applied to the string table entries.
        */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();

        for ( int index = 0; index < chars.length; index++ )
        {
            int key;

            switch ( index % 5 )
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 45;
                    break;
            }

            chars[index] = (char) ( key ^ chars[index] );
        }

        return new String( chars );
    }


    /**
        *	Static block to perform the initialization
        */
    static
    {
        DEFAULT_ENCODING = decode( "" ).intern();
        String[] m_stringTable = new String[16];
        m_stringTable[0] = decode( "" ).intern();
        m_stringTable[1] = decode( "" ).intern();
        m_stringTable[2] = decode( "" ).intern();
        m_stringTable[3] = decode( "" ).intern();
        m_stringTable[4] = decode( "" ).intern();
        m_stringTable[5] = decode( "" ).intern();
        m_stringTable[6] = decode( "" ).intern();
        m_stringTable[7] = decode( "" ).intern();
        m_stringTable[8] = decode( "" ).intern();
        m_stringTable[9] = decode( "" ).intern();
        m_stringTable[10] = decode( "" ).intern();
        m_stringTable[11] = decode( "" ).intern();
        m_stringTable[12] = decode( "" ).intern();
        m_stringTable[13] = decode( "" ).intern();
        m_stringTable[14] = decode( "" ).intern();
        m_stringTable[15] = decode( "" ).intern();
        stringTable = m_stringTable;
    }

}

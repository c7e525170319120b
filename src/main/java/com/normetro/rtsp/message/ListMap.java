package com.normetro.rtsp.message;

import com.normetro.rtsp.header.impl.*;

import java.util.HashMap;
import java.util.Map;

/** The header kinds that a message keeps in a list of their name, and the list kind of each. */
public class ListMap
{

	private static final Map<Class<?>, Class<? extends RTSPHeaderList>> s_lists =
		new HashMap<Class<?>, Class<? extends RTSPHeaderList>>();

	static
	{
		s_lists.put( AcceptHeaderImpl.class, AcceptHeaderList.class );
		s_lists.put( AcceptLanguageHeaderImpl.class, AcceptLanguageHeaderList.class );
		s_lists.put( ContentEncodingHeaderImpl.class, ContentEncodingHeaderList.class );
		s_lists.put( ContentLanguageHeaderImpl.class, ContentLanguageHeaderList.class );
		s_lists.put( ProxyRequireHeaderImpl.class, ProxyRequireHeaderList.class );
		s_lists.put( PublicHeaderImpl.class, PublicHeaderList.class );
		s_lists.put( RTPInfoHeaderImpl.class, RTPInfoHeaderList.class );
		s_lists.put( UnsupportedHeaderImpl.class, UnsupportedHeaderList.class );
		s_lists.put( TransportHeaderImpl.class, TransportHeaderList.class );
	}

	public static
	boolean hasList( RTSPHeader header )
	{
		return( s_lists.containsKey( header.getClass() ) );
	}

	/** A new empty list for headers of this kind. */
	public static
	RTSPHeaderList getList( RTSPHeader header )
	{
		try
		{
			return( s_lists.get( header.getClass() ).getDeclaredConstructor().newInstance() );
		}
		catch( ReflectiveOperationException e )
		{
			throw new Error( e );
		}
	}

}

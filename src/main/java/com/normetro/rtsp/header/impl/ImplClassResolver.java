package com.normetro.rtsp.header.impl;

/** Names the implementation of a factory interface: a.b.Name is implemented by a.b.impl.NameImpl. */
public class ImplClassResolver
{

	public static
	String resolve( String interfaceName )
	{
		int dot = interfaceName.lastIndexOf( '.' );
		return( interfaceName.substring( 0, dot + 1 ) + "impl." + interfaceName.substring( dot + 1 ) + "Impl" );
	}

}

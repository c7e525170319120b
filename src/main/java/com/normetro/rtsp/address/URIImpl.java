/*
 * Keeps URI text only after java.net.URI accepts its syntax, turning a rejection into
 * ParseException; toString returns the kept text.
 */
package com.normetro.rtsp.address;

import java.net.URISyntaxException;
import java.text.ParseException;

public class URIImpl
  implements URI
{
  public static int controlFlag;
  private String m_uri;

  public URIImpl()
  {
  }

  /** Takes any URI text that has the URI syntax (RFC 2396). */
  public URIImpl(String uri)
    throws ParseException
  {
    try {
      new java.net.URI(uri);
    }
    catch (URISyntaxException e) {
      // URISyntaxException reports index -1 when it knows no position, and ParseException is given
      // 0 then.
      throw new ParseException(e.getMessage(), e.getIndex() < 0 ? 0 : e.getIndex());
    }
    m_uri = uri;
  }

  @Override
  public String toString()
  {
    return m_uri;
  }
}

/*
 * Holds an RTSP URL as separately set scheme, host-port and path parts, and toString joins them
 * instead of returning the inherited stored text.
 */
package com.normetro.rtsp.address;

/** An rtsp, rtspu or rtsps URL: scheme "://" host[:port] path. */
public class RtspURLImpl
  extends URIImpl
{
  private String m_scheme;
  private HostPort m_hostPort;
  private String m_path;

  public void setScheme(String scheme)
  {
    m_scheme = scheme;
  }

  public void setHostPort(HostPort hostPort)
  {
    m_hostPort = hostPort;
  }

  public void setPath(String path)
  {
    m_path = path;
  }

  @Override
  public String toString()
  {
    // An unset part prints as "null", and the path follows the host-port text with no separator,
    // so it needs its own leading slash.
    return m_scheme + "://" + m_hostPort + m_path;
  }
}

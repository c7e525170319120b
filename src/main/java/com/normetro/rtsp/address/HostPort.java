/*
 * Pairs a Host with a port number and uses -1 to mean no port is set. Cloning copies the Host as
 * well, equality compares both the port and the hosts, and toString renders the host followed by
 * the port when one is set.
 */
package com.normetro.rtsp.address;

public class HostPort
  implements Cloneable
{
  private static final String cloneErrorMessage;
  private Host m_host;
  /**
   * -1 means no port, and hasPort, removePort and toString all depend on it. Passing -1 to setPort
   * therefore also clears the port.
   */
  private int m_port;

  // XORs each character with a repeating five-value key
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int i = chars.length;
    int j = 0;
    while (i > j)
    {
      int k;
      switch (j % 5)
      {
      case 0:
        k = 66;
        break;
      case 1:
        k = 55;
        break;
      case 2:
        k = 41;
        break;
      case 3:
        k = 22;
        break;
      default:
        k = 45;
        break;
      }
      chars[j] = ((char)(k ^ chars[j]));
      j++;
    }
    return new String(chars).intern();
  }

  public HostPort()
  {
    this.m_host = null;
    this.m_port = -1;
  }

  /**
   * Host(String) rejects a null name with IllegalArgumentException.
   */
  public HostPort(String hostName, int port)
  {
    this.m_host = new Host(hostName);
    this.m_port = port;
  }

  @Override
  public Object clone()
  {
    try
    {
      HostPort copy = (HostPort)super.clone();
      // Replaces the Host reference shared by super.clone with a copy of its own, so changes to
      // the copy's host object leave this one unchanged.
      if (this.m_host != null)
        copy.m_host = ((Host)this.m_host.clone());
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error(cloneErrorMessage);
    }
  }

  @Override
  public boolean equals(Object other)
  {
    if (getClass() != other.getClass())
      return false;
    HostPort hostPort = (HostPort)other;
    // Objects.equals makes two instances that both have null hosts and the same port compare
    // equal.
    return (this.m_port == hostPort.m_port) && (java.util.Objects.equals(this.m_host, hostPort.m_host));
  }

  public Host getHost()
  {
    return this.m_host;
  }

  public int getPort()
  {
    return this.m_port;
  }

  public boolean hasPort()
  {
    return this.m_port != -1;
  }

  public void removePort()
  {
    this.m_port = -1;
  }

  public void setHost(Host host)
  {
    this.m_host = host;
  }

  public void setPort(int port)
  {
    this.m_port = port;
  }

  @Override
  public String toString()
  {
    // Without a host the result is empty, even when a port is set.
    if (this.m_host == null)
      return "";
    StringBuilder text = new StringBuilder();
    text.append(this.m_host.toString());
    if (this.m_port != -1)
      text.append("").append(this.m_port);
    return text.toString();
  }

  static
  {
    cloneErrorMessage = decode("");
  }
}

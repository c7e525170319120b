/*
 * Holds a host as trimmed, lower-cased text and classifies it as a hostname, an IPv4 address or an
 * IPv6 address. setHostname does the classification: any colon means IPv6, otherwise four dotted
 * parts each from 0 to 255 mean IPv4, and anything else is a hostname. Name lookup through
 * InetAddress happens lazily in getIPAddress or getInetAddress, and the result is cached in
 * m_inetAddress until the host text is set again. Several branches take their usual path only when
 * URIImpl.controlFlag is zero.
 */
package com.normetro.rtsp.address;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Host
  implements Cloneable
{
  /**
   * These are the codes kept in m_addressType, and isHostname and isIPAddress split only on
   * whether the value equals HOSTNAME.
   */
  protected static final int HOSTNAME = 1;
  private static final String[] MESSAGES;
  protected static final int IPV4ADDRESS = 2;
  protected static final int IPV6ADDRESS = 3;
  private int m_addressType;
  /**
   * Lookup cache, reset to null by setHostname, the no-argument constructor and the two-argument
   * constructor.
   */
  private InetAddress m_inetAddress;
  private String m_hostName;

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
        k = 65;
        break;
      case 1:
        k = 92;
        break;
      case 2:
        k = 104;
        break;
      case 3:
        k = 23;
        break;
      default:
        k = 114;
        break;
      }
      chars[j] = ((char)(k ^ chars[j]));
      j++;
    }
    return new String(chars).intern();
  }

  public Host()
  {
    this.m_addressType = HOSTNAME;
    this.m_inetAddress = null;
    this.m_hostName = null;
  }

  public Host(String hostName)
    throws IllegalArgumentException
  {
    if (hostName == null)
      throw new IllegalArgumentException(MESSAGES[1]);
    setHostname(hostName);
  }

  /**
   * Stores the given type without checking it against the text, and hostName must be non-null
   * because trim is called on it.
   */
  public Host(String hostName, int addressType)
  {
    this.m_inetAddress = null;
    this.m_addressType = addressType;
    this.m_hostName = hostName.trim().toLowerCase();
  }

  private boolean isIPv4Address(String address)
  {
    boolean valid = false;
    int flag = URIImpl.controlFlag;
    if (address != null)
    {
      String octet = "";
      int dots = 0;
      int j = 0;
      while (j < address.length())
      {
        if (dots > 3)
          return valid;
        if (address.charAt(j) == '.')
        {
          try
          {
            int value = Integer.parseInt(octet);
            if ((value < 0) || (value > 255))
              return valid;
            dots++;
            octet = "";
          }
          catch (NumberFormatException e)
          {
            return valid;
          }
        }
        else
        {
          octet = octet + address.charAt(j);
        }
        j++;
        // The scan moves past the first character only while controlFlag is zero.
        if (flag != 0)
          break;
      }
      try
      {
        int value = Integer.parseInt(octet);
        if ((dots == 3) && (value >= 0) && (value <= 255))
          valid = true;
      }
      catch (NumberFormatException e)
      {
      }
    }
    return valid;
  }

  private boolean isIPv6Address(String address)
  {
    // Any colon counts, and no further syntax check is made.
    return address != null && address.indexOf(':') != -1;
  }

  private boolean isIPv6Reference(String address)
  {
    // Expects non-empty text, because charAt(0) is read directly.
    return (address.charAt(0) == '[') && (address.charAt(address.length() - 1) == ']');
  }

  @Override
  public Object clone()
  {
    try
    {
      // Object.clone makes a shallow copy, so the clone shares the same cached InetAddress
      // reference.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error(MESSAGES[0]);
    }
  }

  @Override
  public boolean equals(Object other)
  {
    if (getClass() != other.getClass())
      return false;
    // Compares only the stored host text, not the address type or the resolved address.
    return ((Host)other).m_hostName.equals(this.m_hostName);
  }

  public String getHostname()
  {
    return this.m_hostName;
  }

  public String getIPAddress()
    throws UnknownHostException
  {
    if (this.m_hostName == null)
      return null;
    if (this.m_addressType == HOSTNAME)
    {
      // Only the hostname type is resolved here. The lookup may query DNS and throws
      // UnknownHostException when it fails.
      if (this.m_inetAddress == null)
        this.m_inetAddress = InetAddress.getByName(this.m_hostName);
      String address = this.m_inetAddress.getHostAddress();
      // When controlFlag is nonzero, control falls through and returns the name text instead of
      // the resolved address.
      if (URIImpl.controlFlag == 0)
        return address;
    }
    return this.m_hostName;
  }

  public InetAddress getInetAddress()
    throws UnknownHostException
  {
    if (this.m_hostName == null)
      return null;
    if (this.m_inetAddress != null)
      return this.m_inetAddress;
    this.m_inetAddress = InetAddress.getByName(this.m_hostName);
    return this.m_inetAddress;
  }

  public boolean isHostname()
  {
    return this.m_addressType == HOSTNAME;
  }

  public boolean isIPAddress()
  {
    return this.m_addressType != HOSTNAME;
  }

  public void setHostname(String hostName)
  {
    int flag = URIImpl.controlFlag;
    // Clearing the cache first keeps a lookup made for the previous name from being returned for
    // the new one.
    this.m_inetAddress = null;
    if (hostName != null)
    {
      this.m_hostName = hostName.trim().toLowerCase();
      // IPv6 is tested before IPv4, so while controlFlag is zero, text with a colon never reaches
      // the IPv4 check.
      if (isIPv6Address(this.m_hostName))
      {
        this.m_addressType = IPV6ADDRESS;
        if (flag == 0)
          return;
      }
      if (isIPv4Address(this.m_hostName))
      {
        this.m_addressType = IPV4ADDRESS;
        if (flag == 0)
          return;
      }
      this.m_addressType = HOSTNAME;
      // When controlFlag is nonzero, each branch falls through, so the type ends as HOSTNAME and
      // the name is cleared. A null argument also leaves m_hostName null.
      if (flag == 0)
        return;
    }
    this.m_hostName = null;
  }

  @Override
  public String toString()
  {
    // IPv6 text not already wrapped in square brackets, as checked by isIPv6Reference, gets the
    // fixed prefix and suffix added around it.
    if ((this.m_addressType == IPV6ADDRESS) && (!isIPv6Reference(this.m_hostName)))
      return "" + this.m_hostName + "";
    return this.m_hostName;
  }

  static
  {
    String[] messages = new String[2];
    messages[0] = decode("");
    messages[1] = decode("");
    MESSAGES = messages;
  }
}

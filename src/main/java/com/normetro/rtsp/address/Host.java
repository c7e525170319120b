package com.normetro.rtsp.address;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Host
  implements Cloneable
{
  protected static final int HOSTNAME = 1;
  private static final String[] MESSAGES;
  protected static final int IPV4ADDRESS = 2;
  protected static final int IPV6ADDRESS = 3;
  private int m_addressType;
  private InetAddress m_inetAddress;
  private String m_hostName;

  // XORs each character with a repeating five-value key
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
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
      arrayOfChar[j] = ((char)(k ^ arrayOfChar[j]));
      j++;
    }
    return new String(arrayOfChar).intern();
  }

  public Host()
  {
    this.m_addressType = 1;
    this.m_inetAddress = null;
    this.m_hostName = null;
  }

  public Host(String paramString)
    throws IllegalArgumentException
  {
    if (paramString == null)
      throw new IllegalArgumentException(MESSAGES[1]);
    setHostname(paramString);
  }

  public Host(String paramString, int paramInt)
  {
    this.m_inetAddress = null;
    this.m_addressType = paramInt;
    this.m_hostName = paramString.trim().toLowerCase();
  }

  private boolean isIPv4Address(String paramString)
  {
    boolean bool1 = false;
    int flag = URIImpl.controlFlag;
    if (paramString != null)
    {
      String str = "";
      int i = 0;
      int j = 0;
      while (j < paramString.length())
      {
        if (i > 3)
          return bool1;
        if (paramString.charAt(j) == '.')
        {
          try
          {
            int k = Integer.parseInt(str);
            if ((k < 0) || (k > 255))
              return bool1;
            i++;
            str = "";
          }
          catch (NumberFormatException localNumberFormatException)
          {
            return bool1;
          }
        }
        else
        {
          str = str + paramString.charAt(j);
        }
        j++;
        if (flag != 0)
          break;
      }
      try
      {
        int k = Integer.parseInt(str);
        if ((i == 3) && (k >= 0) && (k <= 255))
          bool1 = true;
      }
      catch (NumberFormatException localNumberFormatException)
      {
      }
    }
    return bool1;
  }

  private boolean isIPv6Address(String paramString)
  {
    try
    {
      boolean bool1 = false;
      if (paramString != null)
      {
        int i = paramString.indexOf(':');
        if (i != -1)
          bool1 = true;
      }
      return bool1;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
  }

  private boolean isIPv6Reference(String paramString)
  {
    try
    {
      boolean bool = false;
      if ((paramString.charAt(0) == '[') && (paramString.charAt(paramString.length() - 1) == ']'))
        bool = true;
      return bool;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
  }

  @Override
  public Object clone()
  {
    try
    {
      Host localHost = (Host)super.clone();
      return localHost;
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      throw new Error(MESSAGES[0]);
    }
  }

  @Override
  public boolean equals(Object paramObject)
  {
    try
    {
      if (getClass() != paramObject.getClass())
        return false;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
    return ((Host)paramObject).m_hostName.equals(this.m_hostName);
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
    if (this.m_addressType == 1)
    {
      if (this.m_inetAddress == null)
        this.m_inetAddress = InetAddress.getByName(this.m_hostName);
      String localObject = this.m_inetAddress.getHostAddress();
      if (URIImpl.controlFlag == 0)
        return localObject;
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
    try
    {
      return this.m_addressType == 1;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
  }

  public boolean isIPAddress()
  {
    try
    {
      return this.m_addressType != 1;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
  }

  public void setHostname(String paramString)
  {
    int flag = URIImpl.controlFlag;
    try
    {
      this.m_inetAddress = null;
      if (paramString != null)
      {
        this.m_hostName = paramString.trim().toLowerCase();
        if (isIPv6Address(this.m_hostName))
        {
          this.m_addressType = 3;
          if (flag == 0)
            return;
        }
        if (isIPv4Address(this.m_hostName))
        {
          this.m_addressType = 2;
          if (flag == 0)
            return;
        }
        this.m_addressType = 1;
        if (flag == 0)
          return;
      }
      this.m_hostName = null;
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      throw localIllegalArgumentException;
    }
  }

  @Override
  public String toString()
  {
    if ((this.m_addressType == 3) && (!isIPv6Reference(this.m_hostName)))
    {
      String str = "" + this.m_hostName + "";
      return str;
    }
    return this.m_hostName;
  }

  static
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = decode("");
    arrayOfString[1] = decode("");
    MESSAGES = arrayOfString;
  }
}

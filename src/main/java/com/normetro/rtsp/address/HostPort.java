package com.normetro.rtsp.address;

public class HostPort
  implements Cloneable
{
  private static final String cloneErrorMessage;
  private Host m_host;
  private int m_port;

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
      arrayOfChar[j] = ((char)(k ^ arrayOfChar[j]));
      j++;
    }
    return new String(arrayOfChar).intern();
  }

  public HostPort()
  {
    this.m_host = null;
    this.m_port = -1;
  }

  public HostPort(String paramString, int paramInt)
  {
    this.m_host = new Host(paramString);
    this.m_port = paramInt;
  }

  @Override
  public Object clone()
  {
    try
    {
      HostPort localHostPort = (HostPort)super.clone();
      if (this.m_host != null)
        localHostPort.m_host = ((Host)this.m_host.clone());
      return localHostPort;
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      throw new Error(cloneErrorMessage);
    }
  }

  @Override
  public boolean equals(Object paramObject)
  {
    boolean bool = false;
    if (getClass() == paramObject.getClass())
    {
      HostPort localHostPort = (HostPort)paramObject;
      if ((this.m_port == localHostPort.m_port) && (java.util.Objects.equals(this.m_host, localHostPort.m_host)))
        bool = true;
    }
    return bool;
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

  public void setHost(Host paramHost)
  {
    this.m_host = paramHost;
  }

  public void setPort(int paramInt)
  {
    this.m_port = paramInt;
  }

  @Override
  public String toString()
  {
    String str;
    if (this.m_host == null)
    {
      str = "";
    }
    else
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(this.m_host.toString());
      if (this.m_port != -1)
        localStringBuilder.append("").append(this.m_port);
      str = localStringBuilder.toString();
    }
    return str;
  }

  static
  {
    cloneErrorMessage = decode("");
  }
}

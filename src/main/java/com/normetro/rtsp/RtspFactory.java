package com.normetro.rtsp;

import android.util.Log;

import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.impl.ImplClassResolver;
import com.normetro.rtsp.message.MessageFactory;

public class RtspFactory
{
  private static RtspFactory myFactory = null;
  private HeaderFactory headerFactory = null;
  private static final String LOG_TAG;
  private MessageFactory messageFactory = null;
  private String pathName = STRINGS[0];
  private static final String[] STRINGS;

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
        k = 112;
        break;
      case 1:
        k = 100;
        break;
      case 2:
        k = 29;
        break;
      case 3:
        k = 116;
        break;
      default:
        k = 19;
        break;
      }
      arrayOfChar[j] = ((char)(k ^ arrayOfChar[j]));
      j++;
    }
    return new String(arrayOfChar).intern();
  }

  private RtspFactory()
  {
  }

  private Object createRtspFactory(String paramString)
  {
    if (paramString == null)
      try
      {
        throw new NullPointerException();
      }
      catch (Exception localException)
      {
        throw localException;
      }
    Object localObject = null;
    try
    {
      localObject = Class.forName(ImplClassResolver.resolve(getPathName() + "" + paramString)).newInstance();
    }
    catch (Exception localException1)
    {
      Log.d(LOG_TAG, STRINGS[4] + getPathName() + "" + paramString + STRINGS[3]);
      localObject = null;
    }
    return localObject;
  }

  public static synchronized RtspFactory getInstance()
  {
    try
    {
      if (myFactory == null)
        myFactory = new RtspFactory();
    }
    catch (NullPointerException localNullPointerException)
    {
      throw localNullPointerException;
    }
    return myFactory;
  }

  public HeaderFactory createHeaderFactory()
  {
    try
    {
      if (this.headerFactory == null)
        this.headerFactory = ((HeaderFactory)createRtspFactory(STRINGS[2]));
    }
    catch (NullPointerException localNullPointerException)
    {
      throw localNullPointerException;
    }
    return this.headerFactory;
  }

  public MessageFactory createMessageFactory()
  {
    try
    {
      if (this.messageFactory == null)
        this.messageFactory = ((MessageFactory)createRtspFactory(STRINGS[1]));
    }
    catch (NullPointerException localNullPointerException)
    {
      throw localNullPointerException;
    }
    return this.messageFactory;
  }

  public String getPathName()
  {
    return this.pathName;
  }

  public void resetFactory()
  {
    this.messageFactory = null;
    this.headerFactory = null;
  }

  public void setPathName(String paramString)
  {
    this.pathName = paramString;
  }

  static
  {
    LOG_TAG = decode("");
    String[] arrayOfString = new String[5];
    arrayOfString[0] = decode("");
    arrayOfString[1] = decode("");
    arrayOfString[2] = decode("");
    arrayOfString[3] = decode("");
    arrayOfString[4] = decode("");
    STRINGS = arrayOfString;
  }
}

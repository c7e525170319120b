/*
 * Supplies one shared factory object that builds header and message factories by reflection. Each
 * class name is the current path name joined with a fixed suffix, passed through
 * ImplClassResolver.resolve, then loaded and instantiated with its no-argument constructor. Each
 * created factory is cached in a field until resetFactory clears it, so a path set with
 * setPathName only applies to factories created after that reset.
 */
package com.normetro.rtsp;

import android.util.Log;

import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.header.impl.ImplClassResolver;
import com.normetro.rtsp.message.MessageFactory;

public class RtspFactory
{
  /**
   * Created lazily by getInstance, and the private constructor keeps it the single instance.
   */
  private static RtspFactory myFactory = null;
  private HeaderFactory headerFactory = null;
  private static final String LOG_TAG;
  private MessageFactory messageFactory = null;
  /**
   * Instance fields are set only when getInstance first runs, after the static block has filled
   * STRINGS, so this read sees the decoded value.
   */
  private String pathName = STRINGS[0];
  private static final String[] STRINGS;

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
      chars[j] = ((char)(k ^ chars[j]));
      j++;
    }
    return new String(chars).intern();
  }

  private RtspFactory()
  {
  }

  private Object createRtspFactory(String className)
  {
    // A null name is rejected before the path is joined to it.
    if (className == null)
      throw new NullPointerException();
    try
    {
      return Class.forName(ImplClassResolver.resolve(getPathName() + "" + className)).newInstance();
    }
    catch (Exception e)
    {
      // Every exception from resolving, loading or instantiating ends here, so the caller's cache
      // stays null and the next create call tries again.
      Log.d(LOG_TAG, STRINGS[4] + getPathName() + "" + className + STRINGS[3]);
      return null;
    }
  }

  public static synchronized RtspFactory getInstance()
  {
    if (myFactory == null)
      myFactory = new RtspFactory();
    return myFactory;
  }

  public HeaderFactory createHeaderFactory()
  {
    // The cast is applied to the returned object, so a loaded class that is not a HeaderFactory
    // raises ClassCastException here, outside the try in createRtspFactory.
    if (this.headerFactory == null)
      this.headerFactory = ((HeaderFactory)createRtspFactory(STRINGS[2]));
    return this.headerFactory;
  }

  public MessageFactory createMessageFactory()
  {
    if (this.messageFactory == null)
      this.messageFactory = ((MessageFactory)createRtspFactory(STRINGS[1]));
    return this.messageFactory;
  }

  public String getPathName()
  {
    return this.pathName;
  }

  /**
   * Drops both cached factories, so the next create call loads them again using the current path
   * name.
   */
  public void resetFactory()
  {
    this.messageFactory = null;
    this.headerFactory = null;
  }

  public void setPathName(String pathName)
  {
    this.pathName = pathName;
  }

  static
  {
    LOG_TAG = decode("");
    String[] strings = new String[5];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    STRINGS = strings;
  }
}

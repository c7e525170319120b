/*
 * Parses a host name, and optionally a port, from the text held by a Lexer. parseHostPort calls
 * parseHost, which reads either a bracketed reference through ipv6Reference or a dot-separated run
 * of labels through domainLabel, and then reads an optional ':' and a number. All methods share
 * m_lexer and consume its characters as they go, so each call continues from where the previous
 * one stopped. Both constructors set up the lexer with the selection named by decodedStrings[0]
 * before any parsing.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.address.Host;
import com.normetro.rtsp.address.HostPort;

import java.text.ParseException;

public class HostNameParser extends Parser
{
  /**
   * Filled once by the static block: index 0 names the lexer selection, and indexes 1 to 3 are the
   * messages used for parse exceptions.
   */
  private static final String decodedStrings[];

  // The strings are stored XOR-encoded with a five-value key and decoded at class load.
  static
  {
    // Each of the four entries goes through the same loop, where the key depends on the position
    // modulo 5; for example, index 7 gives 7 % 5 = 2 and so key 81.
    String strings[] = new String[4];
    char chars[];
    int length;
    int i;
    int key;

    chars = "".toCharArray();
    length = chars.length;
    i = 0;
    while(length > i)
    {
      switch(i % 5)
      {
      case 0:
        key = 32;
        break;

      case 1:
        key = 8;
        break;

      case 2:
        key = 81;
        break;

      case 3:
        key = 45;
        break;

      default:
        key = 112;
        break;
      }
      chars[i] = (char)(key ^ chars[i]);
      i++;
    }
    strings[0] = (new String(chars)).intern();

    chars = "".toCharArray();
    length = chars.length;
    i = 0;
    while(length > i)
    {
      switch(i % 5)
      {
      case 0:
        key = 32;
        break;

      case 1:
        key = 8;
        break;

      case 2:
        key = 81;
        break;

      case 3:
        key = 45;
        break;

      default:
        key = 112;
        break;
      }
      chars[i] = (char)(key ^ chars[i]);
      i++;
    }
    strings[1] = (new String(chars)).intern();

    chars = "".toCharArray();
    length = chars.length;
    i = 0;
    while(length > i)
    {
      switch(i % 5)
      {
      case 0:
        key = 32;
        break;

      case 1:
        key = 8;
        break;

      case 2:
        key = 81;
        break;

      case 3:
        key = 45;
        break;

      default:
        key = 112;
        break;
      }
      chars[i] = (char)(key ^ chars[i]);
      i++;
    }
    strings[2] = (new String(chars)).intern();

    chars = "".toCharArray();
    length = chars.length;
    i = 0;
    while(length > i)
    {
      switch(i % 5)
      {
      case 0:
        key = 32;
        break;

      case 1:
        key = 8;
        break;

      case 2:
        key = 81;
        break;

      case 3:
        key = 45;
        break;

      default:
        key = 112;
        break;
      }
      chars[i] = (char)(key ^ chars[i]);
      i++;
    }
    strings[3] = (new String(chars)).intern();

    decodedStrings = strings;
  }

  public HostNameParser(Lexer lexer)
  {
    super();
    m_lexer = lexer;
    // A lexer passed in by the caller is switched to this selection, so the caller's lexer state
    // changes too.
    m_lexer.selectLexer(decodedStrings[0]);
  }

  public HostNameParser(String s)
  {
    m_lexer = new Lexer(decodedStrings[0], s);
  }

  /**
   * Gathers letters, digits and '-' until some other character appears, leaving that character
   * unconsumed; for example, "ab-c.d" yields "ab-c" and leaves ".d". It returns "" when no such
   * character comes first. When controlFlag is set, it returns after consuming at most one
   * character.
   */
  private String domainLabel()
    throws ParseException
  {
    boolean flag = controlFlag;
    StringBuilder stringbuilder = new StringBuilder();
    while(m_lexer.hasMoreChars())
    {
      char c = m_lexer.lookAhead(0);
      if(Lexer.isAlpha(c))
      {
        m_lexer.consume(1);
        stringbuilder.append(c);
        if(!flag)
          continue;
      }
      if(Lexer.isDigit(c))
      {
        m_lexer.consume(1);
        stringbuilder.append(c);
        if(!flag)
          continue;
      }
      if(c != '-')
        return stringbuilder.toString();
      m_lexer.consume(1);
      stringbuilder.append(c);
      if(flag)
        return stringbuilder.toString();
    }
    return stringbuilder.toString();
  }

  /**
   * Expects the '[' to be next and returns the text up to and including ']'; for example,
   * "[::1]:554" yields "[::1]" and leaves ":554". It throws when any other character or the end of
   * input comes before ']'.
   */
  private String ipv6Reference()
    throws ParseException
  {
    boolean flag = controlFlag;
    StringBuilder stringbuilder = new StringBuilder();
    while(m_lexer.hasMoreChars())
    {
      char c = m_lexer.lookAhead(0);
      if(Lexer.isHexDigit(c))
      {
        m_lexer.consume(1);
        stringbuilder.append(c);
        if(!flag)
          continue;
      }
      if(c == '.' || c == ':' || c == '[')
      {
        m_lexer.consume(1);
        stringbuilder.append(c);
        if(!flag)
          continue;
      }
      if(c != ']')
        throw createParseException(decodedStrings[2]);
      m_lexer.consume(1);
      return stringbuilder.append(c).toString();
    }
    throw createParseException(decodedStrings[2]);
  }

  public Host parseHost()
    throws ParseException
  {
    boolean flag = controlFlag;
    StringBuilder stringbuilder = new StringBuilder();
    boolean ipv6 = m_lexer.lookAhead(0) == '[';
    if(ipv6)
      stringbuilder.append(ipv6Reference());
    // With controlFlag clear, labels are read only for an input that does not start with '['.
    if(!ipv6 || flag)
    {
      stringbuilder.append(domainLabel());
      // Each '.' is consumed and followed by another label, so a host ends at the first character
      // that is neither part of a label nor a dot.
      while(m_lexer.hasMoreChars() && m_lexer.lookAhead(0) == '.')
      {
        m_lexer.consume(1);
        String label = domainLabel();
        stringbuilder.append("");
        stringbuilder.append(label);
        if(flag)
          break;
      }
    }
    String s = stringbuilder.toString();
    // Nothing matched at the current position.
    if(s.equals(""))
      throw createParseException(decodedStrings[1]);
    return new Host(s);
  }

  public HostPort parseHostPort()
    throws ParseException
  {
    Host host = parseHost();
    HostPort hostport = new HostPort();
    hostport.setHost(host);
    // Whitespace is allowed before the ':' and after it. Without a ':', the host is returned with
    // no port set.
    m_lexer.SPorHT();
    if(!m_lexer.hasMoreChars())
      return hostport;
    if(m_lexer.lookAhead(0) != ':')
      return hostport;
    m_lexer.consume(1);
    m_lexer.SPorHT();
    try {
        // A digit string that does not fit in an int, such as "99999999999", makes parseInt fail.
        // That failure is reported as a ParseException.
        hostport.setPort(Integer.parseInt(m_lexer.number()));
        return hostport;
    }
    catch(NumberFormatException e)
    {
      throw createParseException(decodedStrings[3]);
    }
  }
}

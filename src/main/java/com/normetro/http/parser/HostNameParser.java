package com.normetro.http.parser;

import com.normetro.http.address.Host;
import com.normetro.http.address.HostPort;

import java.text.ParseException;

/**
 * A host name parser. Parses the Host/HostPort part of the subject text.
 */
public class HostNameParser
  extends Parser
{

  /**
   * Lexer name and error messages used by this parser, stored encoded.
   */
  private static final String[] hostNameStrings;

  static
  {
    String[] encodedStrings = { "", "", "", "" };
    String[] lexerStrings = new String[encodedStrings.length];

    for (int n = 0; n < encodedStrings.length; n++)
    {
      char[] chars = encodedStrings[n].toCharArray();
      int index = 0;
      // Each character is XORed with a key chosen by its position
      while (chars.length > index)
      {
        char key;
        switch (index % 5)
        {
        case 0: 
          key = '\036';
          break;
        case 1: 
          key = '&';
          break;
        case 2: 
          key = '4';
          break;
        case 3: 
          key = 'H';
          break;
        default: 
          key = '7';
        }
        chars[index] = ((char) (chars[index] ^ key));
        index++;
      }
      lexerStrings[n] = new String(chars).intern();
    }
    hostNameStrings = lexerStrings;
  }
  
  /**
   * Creates a parser that uses the given lexer.
   * 
   * @param  lexer A lexer given to the parser. 
   */
  public HostNameParser(Lexer lexer)
  {
	this.m_lexer = lexer;
    String host = hostNameStrings[0]; // lexer name
    this.m_lexer.selectLexer(host);
  }

  /**
   * Creates a parser for the given host name.
   * 
   * @param  hostName The string contains the hostname
   */
  public HostNameParser(String hostName)
  {
	  //setupLexer
	  String host = hostNameStrings[0]; // lexer name
	  this.m_lexer = new Lexer(host,hostName);
  }

  /**
   * Parse a domain label.
   * @return the parsed domain label.
   *
   * @throws ParseException If the subject does not follow the given syntax.
   */
  private String domainLabel() throws ParseException
  {
    StringBuilder domain = new StringBuilder();

    while (m_lexer.hasMoreChars())
    {
      char ch = m_lexer.lookAhead(0);
      if (Lexer.isAlpha(ch) || Lexer.isDigit(ch) || (ch == '-'))
      {
        m_lexer.consume(1);
        domain.append(ch);
      } 
      else
      {
        break;
      }
    }
    return domain.toString();
  }

  /**
   * Parse an IPv6reference.
   * @return the parsed IPv6reference.
   *
   * @throws ParseException If the subject does not follow the given syntax.
   */
  private String ipv6Reference() throws ParseException
  {
    StringBuilder ipv6Ref = new StringBuilder();

    while (m_lexer.hasMoreChars())
    {
      char ch = m_lexer.lookAhead(0);
      if (Lexer.isHexDigit(ch) || (ch == '.') || (ch == ':') || (ch == '['))
      {
        m_lexer.consume(1);
        ipv6Ref.append(ch);
      } 
      else if (ch == ']')
      {
        m_lexer.consume(1);
        ipv6Ref.append(ch);
        return ipv6Ref.toString();
      }
      else
      {
        throw createParseException(hostNameStrings[3]);
      }
    }

    // The closing ']' was never reached
    throw createParseException(hostNameStrings[3]);
  }
  
  /**
   * Parse a Host.
   * @return the parsed Host.
   *
   * @throws ParseException If the subject does not follow the given syntax.
   */
  public Host parseHost() throws ParseException
  {
    StringBuilder host = new StringBuilder();

    if (m_lexer.lookAhead(0) == '[') // Then this is an IPv6Rreference
      host.append(ipv6Reference());
    else
    {
      host.append(domainLabel());

      while (m_lexer.hasMoreChars() && (m_lexer.lookAhead(0) == '.'))
      {
        m_lexer.consume(1);
        String nextDomain = domainLabel();
        host.append("").append(nextDomain);
      }
    }

    String hostString = host.toString();

    if (hostString.equals(""))
    {
      throw createParseException(hostNameStrings[1]);
    }
    Host hostObj = new Host(hostString);
    return hostObj;
  }

  /**
   * Parse a host and a port.
   * @return the parsed HostPort.
   *
   * @throws ParseException If the subject does not follow the given syntax.
   */
  public HostPort parseHostPort() throws ParseException
  {
    Host host = parseHost();
    HostPort hostPort = new HostPort();

    hostPort.setHost(host);

    m_lexer.SPorHT();
    
    if (m_lexer.hasMoreChars())
    {
      if (m_lexer.lookAhead(0) == ':')
      {
        m_lexer.consume(1);
        m_lexer.SPorHT();

        try
        {
          // ... and this will throw an exception if port is not a number
          hostPort.setPort(Integer.parseInt(m_lexer.number()));
        } 
        catch (NumberFormatException ex)
        {
          throw createParseException(hostNameStrings[2]);
        }
      }
    }
    return hostPort;
  }
}

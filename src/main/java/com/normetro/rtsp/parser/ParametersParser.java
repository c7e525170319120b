/*
 * Reads semicolon-separated name=value parameters into a ParametersHeader's parameter list by
 * calling the inherited nameValue. parse expects a ';' before each pair and adds to the parameters
 * already there. The two list methods clear the list first and expect the first pair without a
 * leading ';'. The list methods differ only in the last argument they pass to nameValue.
 */
package com.normetro.rtsp.parser;

import com.normetro.rtsp.header.ParametersHeader;

import java.text.ParseException;

public class ParametersParser extends HeaderParser
{
  /**
   * Constructor
   */
  public ParametersParser(Lexer lexer)
  {
    super(lexer);
  }


  public ParametersParser(String value)
  {
      super(value);
  }

  /**
   * Parse parameters
   */
  protected void parse(ParametersHeader parameterizedHeader)
          throws ParseException
  {
      boolean flag = controlFlag;
      super.m_lexer.SPorHT();
      // Repeats for each ';', so ";a=1;b=2" adds two pairs, and input without a leading ';' adds
      // nothing.
      while (super.m_lexer.lookAhead(0) == ';') {
          super.m_lexer.consume(1);
          super.m_lexer.SPorHT();
          nameValue('=', parameterizedHeader.getParameters(), false);
          super.m_lexer.SPorHT();
          if (flag)
              break;
      }
  }

  /**
   * Parse parameters consisting of a more complex name-value pair
   */
protected void parseComplexNameValueList(ParametersHeader parameterizedheader)
        throws ParseException
{
    boolean flag = controlFlag;
    // Clearing first means the header ends up holding only the parameters parsed here.
    parameterizedheader.removeParameters();
    do {
        super.m_lexer.SPorHT();
        // Passing true is the only difference from parseNameValueList.
        nameValue('=', parameterizedheader.getParameters(), true);
        super.m_lexer.SPorHT();
        char c = super.m_lexer.lookAhead(0);
        // With controlFlag clear, parsing stops at the first character after a pair that is not
        // ';', and that character is left unconsumed for the caller.
        if (c != ';' && !flag)
            break;
        super.m_lexer.consume(1);
        if (flag)
            break;
    } while (true);
}

  /**
   * Parse a name value list parameter
   */
  protected void parseNameValueList(ParametersHeader parameterizedheader)
          throws ParseException
  {
      boolean flag = controlFlag;
      // Clears the existing parameters for the same reason as parseComplexNameValueList.
      parameterizedheader.removeParameters();
      do {
          super.m_lexer.SPorHT();
          nameValue('=', parameterizedheader.getParameters(), false);
          super.m_lexer.SPorHT();
          char c = super.m_lexer.lookAhead(0);
          if (c != ';' && !flag)
              break;
          super.m_lexer.consume(1);
          if (flag)
              break;
      } while (true);
  }
}

package com.normetro.http.parser;

import com.normetro.http.header.ParametersHeader;

import java.text.ParseException;

/**
 * A basic parameters parser for the subject.
 */
public class ParametersParser
  extends HeaderParser
{

  /**
   * Creates a parser that uses the given lexer.
   * 
   * @param  lexer A lexer given to the parser.
   */
  public ParametersParser(Lexer lexer)
  {
    super(lexer);
  }

  /**
   * Creates a new parser from the subject.
   * 
   * @param  text The string to be parsed.
   */
  public ParametersParser(String text) 
  {

    super(text);
  }
  
  /**
   * This method parses all parameters and loads them to a map.
   * 
   * @param ph The map where parameters are loaded.
   * @throws ParseException if the subject does not follow the given syntax
   */
  protected void parse(ParametersHeader ph) throws ParseException
  {
	  m_lexer.SPorHT();
	    while (m_lexer.lookAhead(0) == ';') // Each parameter starts with ";"
	    {
	      m_lexer.consume(1);
	      m_lexer.SPorHT();
	      nameValue('=', ph.getParameters(), false);
	      m_lexer.SPorHT();
	    }      
  }

  /**
   * This method parses complex names values and loads them in a map. 
   * 
   * @param nvList The map where name values are loaded
   * @throws ParseException if the subject does not follow the given syntax 
   */
  protected void parseComplexNameValueList(ParametersHeader nvList) throws ParseException
  {
	  nvList.removeParameters();
	  
	    do
	    {
	      m_lexer.SPorHT();
	      nameValue('=', nvList.getParameters(), true);
	      m_lexer.SPorHT();
	      if (m_lexer.lookAhead(0) == ';')
	        m_lexer.consume(1);
	      else
	        break;
	    } while (true);            
  }

  /**
   * This method parses name values and loads them in a map. 
   * 
   * @param nvList The map where name values are loaded
   * @throws ParseException if the subject does not follow the given syntax 
   */
  protected void parseNameValueList(ParametersHeader nvList) throws ParseException
  {
	
	  nvList.removeParameters();
	  	    
	    do
	    {
	      m_lexer.SPorHT();
	      nameValue('=', nvList.getParameters(), false);
	      m_lexer.SPorHT();
	      if (m_lexer.lookAhead(0) == ';')
	        m_lexer.consume(1);
	      else
	        break;
	    } while (true);            
  }
}

package com.normetro.mimemessage.entityheadersparser;

import com.normetro.mimemessage.entityheaders.ParametersEntityHeader;

import java.text.ParseException;

/** Base of the parsers of headers that end in ";name=value" parameters. */
public class EntityParametersParser extends EntityHeaderParser {

    public EntityParametersParser(Lexer lexer) {
        super(lexer);
    }

    public EntityParametersParser(String text) {
        super(text);
    }

    /** Parses the parameters, each after a ";", into the header. */
    protected void parse(ParametersEntityHeader header) throws ParseException {
        m_lexer.SPorHT();
        while (m_lexer.lookAhead(0) == ';') {
            m_lexer.consume(1);
            m_lexer.SPorHT();
            nameValue('=', header.getParameters());
            m_lexer.SPorHT();
        }
    }
}

package com.normetro.mimemessage.entityheadersparser;

public class EntityParserFactory {

    /**
     * The parser for an entity header line, picked by the header's name;
     * the extension header parser for any other name; null for a line without a colon.
     */
    public static EntityHeaderParser createParser(String line) {
        if (line.indexOf(':') < 0) {
            return null;
        }
        switch (new Lexer("", line).peekNextToken().getTokenType()) {
            case 2054: return new ContentTypeEntityHeaderParser(line);
            case 2056: return new ContentIDEntityHeaderParser(line);
            default: return new EntityHeaderParser(line);
        }
    }
}

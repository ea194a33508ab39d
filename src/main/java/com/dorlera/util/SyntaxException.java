package com.dorlera.util;

/**
 * Thrown by {@link GrammarParser} when a property value does not follow the
 * grammar.
 */
public final class SyntaxException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SyntaxException(final Token2 currentToken, final String expected)
    {
        // Line and column are those of the reported token; GrammarParser's stream counts both from
        // 1.
        super("Encountered \"" + currentToken.image + "\" at line " + currentToken.beginLine + ", column "
            + currentToken.beginColumn + ". Was expecting " + expected + ".");
    }
}

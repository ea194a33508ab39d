package com.dorlera.util;

/**
 * Thrown by {@link TokenManager} when the input holds a character that starts no
 * token.
 */
public final class LexicalException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param eofSeen     whether the end of input was reached
     * @param lexState    the lexical state
     * @param errorLine   the line of the error
     * @param errorColumn the column of the error
     * @param errorAfter  the text read before the error
     * @param curChar     the character that starts no token
     * @param reason      the kind of error
     */
    public LexicalException(final boolean eofSeen, final int lexState, final int errorLine, final int errorColumn,
        final String errorAfter, final char curChar, final int reason)
    {
        // At end of input curChar is not printed; otherwise it is shown quoted and as its code, so
        // "#" appears as "#" (35).
        super("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
            + (eofSeen ? "<EOF> " : ("\"" + curChar + "\"") + " (" + (int) curChar + "), ") + "after : \""
            + errorAfter + "\"");
    }
}

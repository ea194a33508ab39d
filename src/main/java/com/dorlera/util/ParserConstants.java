package com.dorlera.util;

/**
 * Token kinds of the property value grammar read by {@link GrammarParser}, and
 * their printable images.
 */
public interface ParserConstants
{
    int EOF = 0;
    int EOL = 1;
    int ESCAPED_BACKSLASH = 2;
    int ESCAPED_DOLLAR = 3;
    int ESCAPED_BRACE = 4;
    int REFERENCE_START = 5;
    int REFERENCE_END = 6;
    int DEFAULT_SEPARATOR = 7;
    int DOT = 8;
    int SPACE = 9;
    int DIGITS = 10;
    int UNDERSCORE = 11;
    int AT = 12;
    int DASH = 13;
    int SYSTEM_PREFIX = 14;
    int ENVIRONMENT_PREFIX = 15;
    int LETTER = 16;
    int SYMBOL = 17;
    int OTHER = 18;

    /**
     * A lexical state, not a token kind; it shares the value 0 with EOF.
     */
    int DEFAULT = 0;

    /**
     * Indexed by token kind, so entries must stay in the order of the constants above.
     */
    String[] tokenImage = {
        "<EOF>",
        "<EOL>",
        "\"\\\\\\\\\"",
        "\"\\\\$\"",
        "\"\\\\}\"",
        "\"${\"",
        "\"}\"",
        "\"/-\"",
        "\".\"",
        "\" \"",
        "<DIGITS>",
        "\"_\"",
        "\"@\"",
        "\"-\"",
        "\"sys:\"",
        "\"env:\"",
        "<LETTER>",
        "<SYMBOL>",
        "<OTHER>",
    };
}

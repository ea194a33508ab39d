package com.dorlera.util;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a property value of the Vue configuration file into the list of nodes
 * that {@link PropertyResolver} resolves. The grammar:
 *
 * <pre>
 * value     ::= text* EOL
 * text      ::= literal | reference
 * reference ::= "${" [ "sys:" | "env:" ] name [ "/-" text* ] "}"
 * name      ::= ( LETTER | DIGITS | "." | "_" | "@" | "-" )+
 * </pre>
 *
 * The escapes "\\", "\$" and "\}" stand for "\", "$" and "}". A run of literal
 * text becomes one {@link Settings} node and a reference one {@link ReferenceNode}
 * node (title: the name, description: the prefix). The count of a node is its
 * depth: text of the value itself is at 0 and enabled; a reference in text at
 * depth d is at d + 1, and the text of its default at d + 2.
 */
final class GrammarParser implements ParserConstants
{
    private final UnicodeCharStream stream;

    private final TokenManager tokenManager;

    /**
     * Last consumed token; its next field holds the one token of lookahead. It is null before the
     * first read of a value, and peek then makes an empty placeholder.
     */
    private Token2 token;

    GrammarParser(final Reader reader)
    {
        this.stream = new UnicodeCharStream(reader, 1, 1);
        this.tokenManager = new TokenManager(this.stream);
    }

    /**
     * Starts reading another value from {@code reader}.
     */
    void reInit(final Reader reader)
    {
        this.stream.reInit(reader, 1, 1);
        this.tokenManager.reset(this.stream);
        // Dropping the old token keeps lookahead from the previous value out of this one.
        this.token = null;
    }

    /**
     * Reads one value, up to the end of its line.
     *
     * @return the nodes of the value in order
     * @throws SyntaxException if the value does not follow the grammar
     */
    List<Settings> parse() throws SyntaxException
    {
        final List<Settings> nodes = new ArrayList<Settings>();
        text(nodes, 0);
        if (next().kind != EOL)
        {
            throw new SyntaxException(this.token, tokenImage[EOL]);
        }
        // Cleared so the next parse starts from a new placeholder instead of chaining onto this
        // value's EOL.
        this.token = null;
        return nodes;
    }

    /**
     * Reads text at {@code depth} up to a "}" or the end of the line, which is left
     * unread. A "}" in the value itself is literal text.
     */
    private void text(final List<Settings> nodes, final int depth) throws SyntaxException
    {
        StringBuilder literal = null;
        while (true)
        {
            final Token2 t = peek();
            // A "}" ends text only inside a reference, where reference consumes it; at depth 0 it
            // is appended as literal. On EOF, parse then reports the missing line end.
            if (t.kind == EOL || t.kind == EOF || (t.kind == REFERENCE_END && depth > 0))
            {
                break;
            }
            // Consumed only after the stop test, so the stopping token stays as lookahead.
            next();
            if (t.kind == REFERENCE_START)
            {
                // Flushing first keeps node order equal to text order: "a${b}c" gives literal a,
                // reference b, literal c.
                if (literal != null)
                {
                    nodes.add(literalNode(literal.toString(), depth));
                    literal = null;
                }
                reference(nodes, depth + 1);
                continue;
            }
            if (literal == null)
            {
                literal = new StringBuilder();
            }
            switch (t.kind)
            {
                case ESCAPED_BACKSLASH:
                    literal.append('\\');
                    break;
                case ESCAPED_DOLLAR:
                    literal.append('$');
                    break;
                case ESCAPED_BRACE:
                    literal.append('}');
                    break;
                default:
                    literal.append(t.image);
                    break;
            }
        }
        if (literal != null)
        {
            nodes.add(literalNode(literal.toString(), depth));
        }
    }

    /**
     * Reads the rest of a reference after its "${", its node at {@code depth}.
     */
    private void reference(final List<Settings> nodes, final int depth) throws SyntaxException
    {
        final ReferenceNode option = new ReferenceNode();
        option.setCount(depth);
        if (peek().kind == SYSTEM_PREFIX || peek().kind == ENVIRONMENT_PREFIX)
        {
            option.setDescription(next().image);
        }
        final StringBuilder name = new StringBuilder();
        while (isNamePart(peek().kind))
        {
            name.append(next().image);
        }
        if (name.length() == 0)
        {
            // The token that stopped the name is consumed and reported, so "${}" reports "}".
            throw new SyntaxException(next(), tokenImage[LETTER]);
        }
        option.setTitle(name.toString());
        // Added before its default, so "${a/-x}" gives reference a at depth 1, then literal x at
        // depth 2.
        nodes.add(option);
        if (peek().kind == DEFAULT_SEPARATOR)
        {
            next();
            text(nodes, depth + 1);
        }
        if (next().kind != REFERENCE_END)
        {
            throw new SyntaxException(this.token, tokenImage[REFERENCE_END]);
        }
    }

    private static boolean isNamePart(final int kind)
    {
        return kind == LETTER || kind == DIGITS || kind == DOT || kind == UNDERSCORE || kind == AT || kind == DASH;
    }

    private static Settings literalNode(final String text, final int depth)
    {
        final Settings node = new Settings();
        node.setName(text);
        node.setCount(depth);
        // Only text of the value itself starts enabled; default text stays disabled.
        node.setEnabled(depth == 0);
        return node;
    }

    private Token2 peek()
    {
        if (this.token == null || this.token.next == null)
        {
            final Token2 t = this.tokenManager.getNextToken();
            if (this.token == null)
            {
                this.token = new Token2();
            }
            this.token.next = t;
        }
        return this.token.next;
    }

    private Token2 next()
    {
        this.token = peek();
        return this.token;
    }
}

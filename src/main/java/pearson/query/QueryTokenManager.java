package pearson.query;

import java.io.IOException;

/**
 * Token Manager for {@link RuleParser}. White space is skipped; a whitespace qualifier such as
 * {@code NORMALIZE:} is a special token, handed on in the specialToken field of the token that
 * follows it; a keyword is read as a whole word, so {@code SET_VISIBLE} is one token and
 * {@code SETX} an identifier.
 */
public class QueryTokenManager implements ParserConstants {

  /** Token literal values, by kind; null where the kind has no single image. */
  public static final String[] jjstrLiteralImages = {
    "", null, null, null, null, null, "(", ")", "NORMALIZE:", "REMOVE_ALL:",
    "REMOVE_LEADING_AND_TRAILING:", "PRESERVE:", "OR", "AND", "NOT", "TRUE", "EQUAL", "EXTERNAL",
    "GT", "GTE", "LT", "LTE", "ADD", "SET", "SET_VISIBLE", "SCORE_EXTERNAL", "DIVIDE", "SUBTRACT",
    "MULTIPLY", null, null, null,
  };

  protected CharStream input_stream;

  protected char curChar;

  /** Constructor. */
  public QueryTokenManager(CharStream stream) {
    input_stream = stream;
  }

  /** Reinitialise parser. */
  public void ReInit(CharStream stream) {
    input_stream = stream;
  }

  /** Whether the character belongs to an identifier (the private token CHAR). */
  private static boolean isChar(char c) {
    // A colon or quote ends a word, so NORMALIZE: is read as a word and then a colon, and a string
    // may follow a word directly.
    switch (c) {
      case ' ': case '\t': case '\n': case '\r': case '\f':
      case '(': case ')': case '"': case ':':
        return false;
      default:
        return true;
    }
  }

  protected Token jjFillToken(int kind) {
    // The EOF token gets an empty image, since no character was read for it.
    final Token t = new Token(kind, kind == EOF ? "" : input_stream.GetImage());
    t.beginLine = input_stream.getBeginLine();
    t.beginColumn = input_stream.getBeginColumn();
    t.endLine = input_stream.getEndLine();
    t.endColumn = input_stream.getEndColumn();
    return t;
  }

  /** Reads the rest of a word, up to the first character that is not a CHAR. */
  private void readWord() {
    try {
      // The first character after the word is given back so that it starts the next token; curChar
      // still holds it for the colon check.
      while (isChar(curChar = input_stream.readChar())) {
      }
      input_stream.backup(1);
    } catch (IOException e) {
      // The input ends with the word.
    }
  }

  /** Reads a string literal up to its closing quote; its image keeps both quotes. */
  private void readStringLiteral() throws IOException {
    // There are no escapes: the literal ends at the first quote after the opening one. An unclosed
    // string reaches end of input and throws IOException.
    while ((curChar = input_stream.readChar()) != '"') {
    }
  }

  /** Returns the kind of the literal image among the kinds from first to last, or -1. */
  private static int literalKind(String image, int first, int last) {
    for (int kind = first; kind <= last; kind++) {
      // Every kind from first to last must have a non-null image.
      if (jjstrLiteralImages[kind].equals(image)) {
        return kind;
      }
    }
    return -1;
  }

  private Error lexicalError() {
    return new Error("Lexical error at line " + input_stream.getEndLine() + ", column "
        + input_stream.getEndColumn() + ".  Encountered: \"" + curChar + "\" (" + (int) curChar
        + "), after : \"" + input_stream.GetImage() + "\"");
  }

  /** Get the next Token. */
  public Token getNextToken() {
    // Qualifiers read before a token are chained here. Each qualifier's specialToken points to the
    // one before it, and the last one is attached to the returned token.
    Token specialToken = null;
    while (true) {
      try {
        curChar = input_stream.BeginToken();
      } catch (IOException e) {
        // Any qualifiers still pending are attached to EOF.
        final Token matchedToken = jjFillToken(EOF);
        matchedToken.specialToken = specialToken;
        return matchedToken;
      }

      final int kind;
      switch (curChar) {
        case ' ': case '\t': case '\n': case '\r': case '\f':
          // Whitespace is skipped and keeps the pending qualifiers.
          continue;
        case '(':
          kind = LPAREN;
          break;
        case ')':
          kind = RPAREN;
          break;
        case '"':
          try {
            readStringLiteral();
          } catch (IOException e) {
            throw new Error("Lexical error at line " + input_stream.getEndLine() + ", column "
                + input_stream.getEndColumn() + ".  Encountered: <EOF> after : \""
                + input_stream.GetImage() + "\"");
          }
          kind = STRING_LITERAL;
          break;
        case ':':
          // A colon that follows no word is an error.
          throw lexicalError();
        default:
          readWord();
          // At end of input curChar is the word's last character, which can never be a colon.
          if (curChar == ':') {
            // Only a qualifier word may be followed by a colon.
            try {
              // Reads the colon back so that the image includes it, as in NORMALIZE:.
              curChar = input_stream.readChar();
            } catch (IOException e) {
              throw lexicalError();
            }
            // Only the kinds NORMALIZE to PRESERVE are qualifiers; any other word before a colon
            // is an error.
            final int qualifier = literalKind(input_stream.GetImage(), NORMALIZE, PRESERVE);
            if (qualifier < 0) {
              throw lexicalError();
            }
            final Token special = jjFillToken(qualifier);
            special.specialToken = specialToken;
            if (specialToken != null) {
              specialToken.next = special;
            }
            specialToken = special;
            // A qualifier is not returned; the loop goes on to read the token it qualifies.
            continue;
          }
          final int keyword = literalKind(input_stream.GetImage(), OR, MULTIPLY);
          // Matching is exact and case-sensitive, so "or" is an identifier.
          kind = keyword < 0 ? IDENTIFIER : keyword;
          break;
      }
      final Token matchedToken = jjFillToken(kind);
      matchedToken.specialToken = specialToken;
      return matchedToken;
    }
  }
}

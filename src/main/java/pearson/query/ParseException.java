package pearson.query;

/**
 * This exception is thrown when parse errors are encountered. The message names the token that
 * was found, where it stands, and the token sequences that were expected there.
 */
public class ParseException extends Exception {

  private static final long serialVersionUID = 1L;

  /** The end of line string for this machine. */
  protected static String EOL = System.getProperty("line.separator", "\n");

  /**
   * This constructor is used by the method "generateParseException" in the generated parser. The
   * message is built from the current token, the expected token sequences and the token images.
   */
  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
    // The message is built from the arguments before the fields are set.
    super(initialise(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  /** Constructor without a message. */
  public ParseException() {
    super();
  }

  /** The last token consumed; its next field is the token that could not be parsed. */
  public Token currentToken;

  /** Each entry is a sequence of token kinds that was expected. */
  public int[][] expectedTokenSequences;

  /** The token images of the parser, by kind. */
  public String[] tokenImage;

  private static String initialise(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    StringBuilder expected = new StringBuilder();
    int maxSize = 0;
    // maxSize is the length of the longest expected sequence. That many tokens from the error
    // position are shown.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
      }
      // A sequence that does not end in kind 0 (EOF) gets "..." because more tokens could follow
      // it.
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected.append("...");
      }
      expected.append(EOL).append("    ");
    }
    StringBuilder retval = new StringBuilder("Encountered \"");
    // currentToken.next is the token that could not be parsed, so it must not be null.
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) {
        retval.append(' ');
      }
      // Stops at EOF and shows its image instead of following next.
      if (tok.kind == 0) {
        retval.append(tokenImage[0]);
        break;
      }
      retval.append(' ').append(tokenImage[tok.kind]);
      retval.append(" \"").append(add_escapes(tok.image)).append(" \"");
      tok = tok.next;
    }
    // The position is where the first unparsed token begins.
    retval.append("\" at line ").append(currentToken.next.beginLine).append(", column ")
        .append(currentToken.next.beginColumn).append('.').append(EOL);
    if (expectedTokenSequences.length == 1) {
      retval.append("Was expecting:").append(EOL).append("    ");
    } else {
      retval.append("Was expecting one of:").append(EOL).append("    ");
    }
    return retval.append(expected).toString();
  }

  /**
   * Used to convert raw characters to their escaped version when these raw version cannot be used
   * as part of an ASCII string literal.
   */
  static String add_escapes(String str) {
    StringBuilder retval = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      switch (ch) {
        case '\b':
          retval.append("\\b");
          // continue moves on to the next character, so the cases need no break.
          continue;
        case '\t':
          retval.append("\\t");
          continue;
        case '\n':
          retval.append("\\n");
          continue;
        case '\f':
          retval.append("\\f");
          continue;
        case '\r':
          retval.append("\\r");
          continue;
        case '\"':
          retval.append("\\\"");
          continue;
        case '\'':
          retval.append("\\\'");
          continue;
        case '\\':
          retval.append("\\\\");
          continue;
        default:
          if (ch < 0x20 || ch > 0x7e) {
            String s = "0000" + Integer.toString(ch, 16);
            retval.append("\\u").append(s.substring(s.length() - 4));
          } else {
            retval.append(ch);
          }
      }
    }
    return retval.toString();
  }
}

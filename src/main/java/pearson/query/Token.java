package pearson.query;

/**
 * Describes the input token stream.
 */
public class Token implements java.io.Serializable {

  /**
   * Fixed so that serialized tokens stay readable while the fields are unchanged. Change it only
   * when the serialized form changes incompatibly.
   */
  private static final long serialVersionUID = 1L;

  /** The kind of this token, one of the constants of {@link ParserConstants}. */
  public int kind;

  /** The line number of the first character of this Token. */
  public int beginLine;
  /** The column number of the first character of this Token. */
  public int beginColumn;
  /** The line number of the last character of this Token. */
  public int endLine;
  /** The column number of the last character of this Token. */
  public int endColumn;

  /** The string image of the token. */
  public String image;

  /**
   * A reference to the next regular (non-special) token from the input stream, or null if the
   * next token has not been read yet.
   */
  public Token next;

  /**
   * The special token that comes right before this token, or null if there is none. Special
   * tokens before it are chained through their own specialToken fields.
   */
  public Token specialToken;

  /** No-argument constructor. */
  public Token() {}

  /** Constructs a new token for the specified kind and image. */
  public Token(int kind, String image) {
    // The positions, next and specialToken keep their defaults of zero and null. The caller fills
    // them in.
    this.kind = kind;
    this.image = image;
  }

  /** Returns the image. */
  @Override
  public String toString() {
    // This is null for a token built with the no-argument constructor until image is set.
    return image;
  }
}

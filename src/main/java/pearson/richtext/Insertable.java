/*
 * An immutable pair of a text offset and the text to insert there; toString prints, for example,
 * Insertable{offset=3, text='ab'}.
 */
package pearson.richtext;

final class Insertable {
  private final int offset;
  private final String text;

  Insertable(int offset, String text) {
    this.offset = offset;
    this.text = text;
  }

  public final int getOffset() {
    return offset;
  }

  public final String getText() {
    return text;
  }

  @Override
  public final String toString() {
    return "Insertable{" +
      "offset=" + offset +
      ", text='" + text + '\'' +
      '}';
  }
}

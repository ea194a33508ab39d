package pearson.input;

/**
 * The kinds of text change that a {@link TextChangeInput} describes, each able to apply itself to a text.
 */
public enum ChangeType {

  /** Text inserted at the offset. */
  INSERTION {
    @Override
    public void applyTo(StringBuffer text, TextChangeInput change) {
      text.insert(change.getOffset(), change.getChange());
    }
  },

  /** Text of the given length removed at the offset. */
  DELETION {
    @Override
    public void applyTo(StringBuffer text, TextChangeInput change) {
      text.delete(change.getOffset(), change.getOffset() + change.getLength());
    }
  };

  /**
   * Applies the change to the given text in place.
   *
   * @param text the text to change
   * @param change the change, giving offset, length and changed text
   */
  public abstract void applyTo(StringBuffer text, TextChangeInput change);
}

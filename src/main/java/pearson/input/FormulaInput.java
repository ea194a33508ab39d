package pearson.input;

/**
 * This input descriptor is used to store the state of the equation
 * editor.
 * 
 * 
 */
public class FormulaInput implements InputDescriptor {
  private static final long serialVersionUID = 1L;

  private String text;
  private String formula;

  /**
   * Calls the one-argument constructor, so both text and formula start null.
   */
  public FormulaInput() {
    this(null);
  }

  /**
   * Constructs a new FormulaInput using the supplied text.
   * 
   * @param text
   *          The raw text string representation of the formula.
   * @param eqn
   *          The equation editor's buffer for re-initing the equation editor.
   */
  public FormulaInput(String text, String eqn) {
    // The text is what the descriptor reports; the formula buffer is kept only to restore the
    // editor.
    this.text = text;
    formula = eqn;
  }

  public FormulaInput(String text) {
    this(text, null);
  }

  /**
   * 
   * @return The text value of this input descriptor.
   */
  public String getText() {
    return text;
  }

  /**
   * Sets the value of this FormulaInput as a text string.
   * 
   * @param val
   *          The string used to update the input value.
   */
  public void setText(String val) {
    this.text = val;
  }

  /**
   * 
   * @return The buffer associated with the equation editor.
   */
  public String getFormula() {
    return formula;
  }

  /**
   * Sets the buffer associated with this FormulaInput, used to perform a
   * re-initialization of the Equation Editor.
   * 
   * @param eqn
   *          The buffer holding the Equation Editor content.
   */
  public void setFormula(String eqn) {
    this.formula = eqn;
  }

  public String toString() {
    return text;
  }

  /**
   * Returns only the text, so two inputs with the same text but different formulas report the same
   * string.
   */
  public String getInputAsString() {
    return text;
  }
}

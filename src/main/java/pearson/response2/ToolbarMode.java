/*
 * Maps each toolbar mode to a text label, and resolves labels back to modes by scanning every
 * constant until one matches.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

public enum ToolbarMode
{
  ALL("all"),
  // all advanced formatting
  ALL_ADVANCED("all-advanced-formatting"),
  NONE("None"),
  EDIT_ONLY("edit-only"),
  STYLE_ONLY("style-only");

  private final String label;

  private ToolbarMode(final String name)
  {
    Validator.requireNonNull("name", name);

    this.label = name;
  }

  public static ToolbarMode fromString(final String operand)
  {
    Validator.requireNonNull("operand", operand);

    for (ToolbarMode mode : ToolbarMode.values())
    {
      // Matching uses toString, which returns the label rather than the constant name, so
      // "EDIT-ONLY" resolves to EDIT_ONLY while "EDIT_ONLY" throws.
      if (mode.toString().equalsIgnoreCase(operand))
        return mode;
    }

    // target not found.
    throw new NoSuchElementException("Invalid toolbar value: " + operand);
  }

  @Override
  public final String toString()
  {
    return this.label;
  }
}

package pearson.swing2;

import java.awt.Color;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * A strategy that provides a focus border to a {@code FocusTarget} instance.
 *
 */
public interface FocusBorderStrategy extends FocusListener {

  /**
   * Sets the color to be used by the border.
   *
   * @param color the color
   */
  void setFocusColor(Color color);

  /**
   * Returns the border for a component.
   */
  Border getBorder(JComponent component);

  /**
   * Returns whether the component should be focusable.
   */
  boolean isFocusable();
}

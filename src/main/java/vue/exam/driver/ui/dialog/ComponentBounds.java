package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Stores a snapshot of a component's size and location.
 */
public final class ComponentBounds
{
  /**
   * Component x-y location.
   */
  final Point location;

  /**
   * Component size.
   */
  final Dimension size;

  /**
   * Captures the size and location at construction time; later changes to the component are not
   * reflected.
   */
  ComponentBounds(Component dialog)
  {
    Validator.requireNonNull("dialog", dialog);

    this.size = dialog.getSize();
    this.location = dialog.getLocation();
  }

  /**
   * @param bounds The stored bounds.
   * @return Returns a copy of the stored location.
   */
  static Point getLocation(ComponentBounds bounds)
  {
    // Returns a copy so callers cannot alter the stored snapshot.
    return new Point(bounds.location);
  }

  /**
   * @param bounds The stored bounds.
   * @return Returns a copy of the stored size.
   */
  static Dimension getSize(ComponentBounds bounds)
  {
    return new Dimension(bounds.size);
  }
}

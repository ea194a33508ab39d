package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * TextDecorationHoverListener handles the hover state for buttons that
 * enable text decorations like markup, line reader, etc. When the user
 * hovers over the button, change the font color to the rollover color and change
 * it back again when the user stops hovering.
 *
 */
public class TextDecorationHoverListener implements MouseListener {

  private final DisplayStyleManager lafController;

  /**
   * The colors are read from the manager on each hover, so a changed display style takes effect on
   * the next hover.
   */
  public TextDecorationHoverListener(final DisplayStyleManager lafController) {
    Validator.requireNonNull("lafController", lafController);
    this.lafController = lafController;
  }

  @Override
  public void mouseClicked(final MouseEvent e) {
    // Nothing to do, but we're required to provide a
    // default implementation because we're implementing a
    // listener interface
  }

  @Override
  public void mouseEntered(final MouseEvent e) {
    // Change the font color to "rollover"
    final Component c = e.getComponent();
    // Only the foreground changes; the background is left as it was.
    c.setForeground(this.lafController.getPrimaryColor(UIColorRole.ROLLOVER_FOREGROUND));
  }

  @Override
  public void mouseExited(final MouseEvent e) {
    // Change the font color back to the display style manager's
    // default font color
    final Component c = e.getComponent();
    // Restores the current primary text color, not the color the component had before the hover.
    c.setForeground(this.lafController.getPrimaryTextColor());
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    // Nothing to do, but we're required to provide a
    // default implementation because we're implementing a
    // listener interface
  }

  @Override
  public void mouseReleased(final MouseEvent e) {
    // Nothing to do, but we're required to provide a
    // default implementation because we're implementing a
    // listener interface
  }

}

package vue.exam.driver.ui.dialog;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JButton;

import vue.exam.driver.ui.util.HandCursorListener;

/**
 * Simple button class that displays the hand cursor while the mouse is on top of it and can resize its window to the window's maximum size.
 */
public final class WindowFitButton extends JButton
{
  /**
   * Parent window.
   */
  Window window;
  
  /**
   * Constructor.
   */
  public WindowFitButton()
  {
    super();

    this.addMouseListener(new HandCursorListener(this));

    // The action listener is the one defined for the close button, passed this button.
    this.addActionListener(new CloseButtonActionListener(this));
  }

  public final void setWindow(Window window)
  {
    this.window = window;
  }

  /**
   * Resizes the button's window to its maximum size, if both are set.
   * 
   * @param button The button whose window is resized.
   */
  static void fitToMaximumSize(WindowFitButton button)
  {
    Dimension maximumSize;

    // Nothing happens unless a window is set and reports a maximum size.
    if (button.window != null && (maximumSize = button.window.getMaximumSize()) != null)
    {
      button.window.setSize(maximumSize);
    }
  }
}

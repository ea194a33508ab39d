package vue.exam.driver.ui.dialog;

import java.awt.Window;

import javax.swing.JButton;

import vue.exam.driver.ui.util.HandCursorListener;

/**
 * Button that hides the window assigned to it.
 */
public final class CloseWindowButton extends JButton {

   Window window;

   /**
    * Instantiate a CloseWindowButton.
    */
   public CloseWindowButton() {

      super();

      addMouseListener(new HandCursorListener(this));
      addActionListener(new ButtonActionListener(this));
   }

   /**
    * Sets the {@code Window} property
    *
    * @param window the {@code Window} to set
    */
   public final void setWindow(Window window) {

      this.window = window;
   }

   /**
    * Hides the window of the given button, if one is set.
    *
    * @param button the button whose window is hidden
    */
   static void hideWindow(CloseWindowButton button) {

      // Does nothing until setWindow has been called with a window.
      if (button.window != null) {
         button.window.setVisible(false);
      }
   }
}

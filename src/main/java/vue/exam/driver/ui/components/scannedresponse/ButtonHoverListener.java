/*
 * Sets a toolbar button's text to the panel's rollover colour when the pointer enters it, and on
 * exit asks a JButton to reload its look-and-feel delegate through updateUI.
 */
package vue.exam.driver.ui.components.scannedresponse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

/*package*/ final class ButtonHoverListener extends MouseAdapter {
   final ActionButtonPanel owner;

   ButtonHoverListener(ActionButtonPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void mouseEntered(MouseEvent event) {
      // rolloverColor is read when each event arrives, so a later configureColor takes effect
      // without registering the listener again.
      event.getComponent().setForeground(owner.rolloverColor);
   }

   @Override
   public final void mouseExited(MouseEvent event) {
      if (event.getComponent() instanceof JButton) {
         ((JComponent) event.getComponent()).updateUI();
      }
   }
}

package vue.exam.driver.ui.dialog;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Listener for the hover behavior of the dialog close button. It is not interested
 * in the other mouse events generated.
 */
final class CursorHoverListener implements MouseListener {

   private Cursor savedCursor;
   final CloseButtonPanel panel;

   CursorHoverListener(final CloseButtonPanel panel) {

      this.panel = panel;
      this.savedCursor = null;
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
    */
   @Override
   public final void mouseClicked(final MouseEvent e) {

      // NOP
   }

   /*
    * This method stores the cursor image in effect when the button is entered in order to restore it
    * again when the button is exited.
    */
   @Override
   public final void mouseEntered(final MouseEvent e) {

      // Reads the cursor from the parent; this assumes the panel has a parent when entered.
      this.savedCursor = this.panel.getParent().getCursor();
      // Shows the default arrow while the pointer is over the button.
      this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
    */
   @Override
   public final void mouseExited(final MouseEvent e) {

      // Restores the saved cursor, or null if the button was never entered.
      this.panel.setCursor(this.savedCursor);
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
    */
   @Override
   public final void mousePressed(final MouseEvent e) {

      // NOP
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
    */
   @Override
   public final void mouseReleased(final MouseEvent e) {

      // NOP
   }
}

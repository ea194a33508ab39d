/*
 * Shows a hand cursor on the target while the mouse is over it, and on exit sets the target back
 * to the cursor its parent had at entry; the target needs a parent when the mouse enters.
 */
package vue.exam.driver.ui.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class HandCursorListener extends MouseAdapter
{
   private final Component target;
   private Cursor savedCursor;

   public HandCursorListener(Component target)
   {
      this.target = target;
   }

   @Override
   public void mouseEntered(MouseEvent e)
   {
      this.savedCursor = target.getParent().getCursor();
      target.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }

   @Override
   public void mouseExited(MouseEvent e)
   {
      target.setCursor(savedCursor);
   }
}

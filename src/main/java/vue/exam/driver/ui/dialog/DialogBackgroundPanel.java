/*
 * Becomes a drag handle for its enclosing dialog once added. A DragHandler receives its mouse and
 * motion events, and a cleanup adapter on the dialog holds that handler. It also follows the
 * top-level dialog's focus to change its own look.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JPanel;

import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * A panel by which the host dialog can be dragged.
 */
public final class DialogBackgroundPanel extends JPanel implements WindowFocusListener {

   final DisplayStyleManager theme;

   public DialogBackgroundPanel(final DisplayStyleManager theme) {

      this.theme = theme;
   }

   @Override
   public final void addNotify() {

      super.addNotify();

      final var  parentDialog = DialogFinder.findDialogInAncestry(this);
      final var dragHandler = new DragHandler(this, parentDialog);

      addMouseListener(dragHandler);
      addMouseMotionListener(dragHandler);

      // Casts the top-level ancestor to Dialog, so the panel must live in a Dialog. Any other
      // top-level window raises ClassCastException.
      final var dialog = (Dialog) getTopLevelAncestor();

      dialog.addWindowFocusListener(this);

      parentDialog.addWindowListener(new MouseCleanupAdapter(this, parentDialog, dragHandler));
   }

   /* (non-Javadoc)
    * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
    */
   @Override
   public final void windowGainedFocus(final WindowEvent e) {

      setBackground(theme.getPrimaryBackgroundColor());
      // When not opaque, Swing does not fill the panel's background, so the primary colour is set
      // but not painted. Content beneath shows through while focused.
      setOpaque(false);
   }

   /* (non-Javadoc)
    * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
    */
   @Override
   public final void windowLostFocus(final WindowEvent e) {

      setBackground(theme.getSecondaryBackgroundColor());
      // When focus is lost, the panel becomes opaque and fills itself with the secondary colour.
      setOpaque(true);
   }
}

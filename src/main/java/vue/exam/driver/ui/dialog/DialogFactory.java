package vue.exam.driver.ui.dialog;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Builds the RestorableDialog2 for a strategy.
 */
public interface DialogFactory {

   /**
    * Make a dialog.
    *
    * @param siblingWindow the frame the dialog relates to
    * @param dialogContainer to supply the content
    * @param dialogManager the managing instance
    */
   RestorableDialog2 make(final JFrame siblingWindow, final Container dialogContainer, final DialogManager dialogManager);
}

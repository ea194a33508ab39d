package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import pearson.ui.options.OptionSelectionListener;

/**
 * Tracks which option button was pressed and, when the dialog closes with CLOSE or WINDOW_CLOSE,
 * saves the scratch pad on a new thread.
 */
final class OptionDialogWindowListener extends WindowAdapter implements OptionSelectionListener {

   private DialogOptionsHost host;

   final ScratchPadTextPane editor;

   OptionDialogWindowListener(final ScratchPadTextPane editor, DialogOptionsHost optionDialogPanel) {

      super();

      this.editor = editor;

      Validator.requireNonNull("optionDialogPanel", optionDialogPanel);
      this.host = optionDialogPanel;
   }

   /* (non-Javadoc)
    * @see pearson.ui.options.OptionSelectionListener#optionSelected(javax.swing.JButton)
    */
   @Override
   public final void optionSelected(JButton optionButton) {

      // The button's action command is mapped to a DialogButton and stored on the editor for use
      // on close.
      this.editor.buttonState = DialogButton.buttonForId(optionButton.getActionCommand());
   }

   /* (non-Javadoc)
    * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
    */
   @Override
   public final void windowClosed(final WindowEvent e) {

      super.windowClosed(e);

      if (this.editor.buttonState == DialogButton.CLOSE || this.editor.buttonState == DialogButton.WINDOW_CLOSE) {
         // Saving runs on its own thread so the close event is not held up.
         new Thread(new ScratchPadSaveTask(this)).start();
      }

      // Both registrations are removed so this listener does not outlive the window.
      this.host.removeOptionSelectedListener(this);
      e.getWindow().removeWindowListener(this);

      super.windowClosed(e);
   }

   /* (non-Javadoc)
    * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
    */
   @Override
   public final void windowOpened(final WindowEvent e) {

      super.windowOpened(e);
      // Registered only once the window opens, so option selections before then are not recorded.
      this.host.addOptionSelectedListener(this);
   }
}

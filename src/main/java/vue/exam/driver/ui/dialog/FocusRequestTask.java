package vue.exam.driver.ui.dialog;

/**
 * Requests keyboard focus for the scratch pad editor whenever it runs.
 */
final class FocusRequestTask implements Runnable {

   final ScratchPadTextPane editor;

   FocusRequestTask(final ScratchPadTextPane editor) {

      this.editor = editor;
   }

   @Override
   public final void run() {

      editor.requestFocus();
   }
}

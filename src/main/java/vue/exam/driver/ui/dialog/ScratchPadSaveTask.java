/*
 * A Runnable that commits the scratch pad editor's pending batched edits.
 */
package vue.exam.driver.ui.dialog;

final class ScratchPadSaveTask implements Runnable {
	final OptionDialogWindowListener dialog;

	ScratchPadSaveTask(OptionDialogWindowListener l) {
		dialog = l;
	}
	
	@Override
	public final void run() {
		dialog.editor.scratchPadListener.save();
	}
}

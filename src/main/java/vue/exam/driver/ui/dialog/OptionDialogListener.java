/*
 * Tracks which option button a text-input dialog closed with and, when it was SAVE, hands the
 * entered text to a CommentUpdateTask on a new thread; registration with the options panel lasts
 * from window open to window close.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import pearson.ui.options.OptionSelectionListener;

final class OptionDialogListener extends WindowAdapter implements OptionSelectionListener {
    private DialogOptionsHost optionDialogPanel;
    final TextInputField dialog;

    OptionDialogListener(TextInputField dialog, DialogOptionsHost optionDialogPanel) {
        this.dialog = dialog;
        Validator.requireNonNull("optionDialogPanel", optionDialogPanel);
        this.optionDialogPanel = optionDialogPanel;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void optionSelected(JButton button) {
        // The button's action command is mapped back to a DialogButton, so a later choice
        // overwrites an earlier one.
        dialog.saveMode = DialogButton.buttonForId(button.getActionCommand());
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void windowClosed(WindowEvent event) {
        super.windowClosed(event);

        if (dialog.saveMode == DialogButton.SAVE) {
            // The text is read here on the closing thread, before the worker thread starts.
            String commentText = dialog.getText();
            Runnable runnable = new CommentUpdateTask(this, commentText);
            Thread updateThread = new Thread(runnable);
            updateThread.start();
        }
        // clean up listeners when the dialog closes
        optionDialogPanel.removeOptionSelectedListener(this);
        event.getWindow().removeWindowListener(this);
    }

    @Override
    public final void windowOpened(WindowEvent e) {
        super.windowOpened(e);
        optionDialogPanel.addOptionSelectedListener(this);
    }
}

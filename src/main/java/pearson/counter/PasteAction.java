package pearson.counter;

import com.dorlera.exam.delivery.log.records.editor.PasteRecord;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;

/**
 * Action that initiates an operation to replace the text selected by the user with the content of the platform's
 * content buffer. For text content, paste will apply the text into the range.
 * 
 */
final class PasteAction extends AbstractAction {

    /**
     * The editor instance for which this action is triggered.
     */
    final EssayMediator editor;

    /**
     * Constructs a new paste action for the specified editor.
     * 
     * @param editorArg
     *            The editor instance against which this action operates.
     * @param actionName
     *            The name used for this action.
     */
    PasteAction(EssayMediator editorArg, String actionName) {

        super(actionName);
        this.editor = editorArg;

    }

    /**
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(ActionEvent tpEvent) {

        EssayMediator.logger.info("paste");

        // Capture the position as it exists prior to the paste.
        int precaretPosition = this.editor.textPane.getSelectionStart();

        // Perform the paste operation.
        this.editor.textPane.paste();

        // Capture the position as it exists after the paste.
        int postcaretPosition = this.editor.textPane.getCaretPosition();

        // Record the change in position.
        if (editor.recorder != null) {

            // Capture the paste data as inserted.  If there is a problem getting the pasted text, we continue recording
            // as normal.
            String pastedText = null;
            try {

                // The pasted length is the caret movement. For example, a caret moving from 10 to
                // 15 reads 5 characters starting at 10.
                pastedText = editor.textPane.getText(precaretPosition, postcaretPosition - precaretPosition);
            }
            catch (BadLocationException e) {
                if (EssayMediator.logger.isDebugEnabled()) {
                    EssayMediator.logger.debug("Unable to record paste contents.", e);
                }
            }

            // pastedText is null if the range could not be read. The record is still written with
            // the position at which the paste began.
            editor.recorder.recordToLog(new PasteRecord(pastedText, Integer.valueOf(precaretPosition)));
        }

        // Return focus to the text pane so that the user can continue
        // editing the text.
        this.editor.textPane.requestFocusInWindow();

    }
}

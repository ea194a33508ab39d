package pearson.counter;

import com.dorlera.exam.delivery.log.records.editor.CopyRecord;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action for copying data to the clipboard.
 */
final class CopyAction extends AbstractAction {
    final EssayMediator mediator;

    /**
     * Creates a new copy action
     *
     * @param essayMediator
     *            the essay mediator
     * @param id
     *            the identifier
     */
    CopyAction(final EssayMediator essayMediator, final String id) {
        super(id);
        this.mediator = essayMediator;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Copy text selection to clipboard
        EssayMediator.logger.info("copy");

        if (mediator.recorder != null)
        {
            // The record holds the selected text and caret position before the copy; a null
            // recorder skips logging only.
            mediator.recorder.recordToLog(new CopyRecord(
                    mediator.textPane.getSelectedText()
                    , mediator.textPane.getCaretPosition()));
        }
        mediator.textPane.copy();
        // Focus goes back to the pane because the action is usually started from a toolbar button.
        mediator.textPane.requestFocusInWindow();
    }
}

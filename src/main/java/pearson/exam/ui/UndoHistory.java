package pearson.exam.ui;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo history of a text input. Edits that follow each other within the undo interval are undone and redone as
 * one step, and at most the undo limit of steps are kept.
 */
public class UndoHistory extends UndoManager {

    private static final long serialVersionUID = 1L;

    /**
     * The longest pause, in milliseconds, between two edits of the same step.
     */
    private final long interval;

    /**
     * The step that takes new edits, or null when the next edit starts a new step.
     */
    private CompoundEdit step;

    /**
     * When the last edit was added.
     */
    private long lastEditTime;

    /**
     * @param interval the longest pause, in milliseconds, between two edits undone as one step.
     * @param limit the most steps kept.
     */
    public UndoHistory(final int interval, final int limit) {
        this.interval = interval;
        setLimit(limit);
    }

    @Override
    public synchronized boolean addEdit(final UndoableEdit edit) {
        final long now = System.currentTimeMillis();
        // Example: with an interval of 500, edits at 1000 and 1400 ms share a step, and one at
        // 2000 starts a new step.
        final boolean sameStep = this.step != null && now - this.lastEditTime <= this.interval;
        // Updated even within a step, so steady typing keeps extending the same step.
        this.lastEditTime = now;
        if (sameStep) {
            return this.step.addEdit(edit);
        }
        // Closes the previous step before the new one goes into the manager's list.
        endStep();
        this.step = new CompoundEdit();
        this.step.addEdit(edit);
        // The manager and its limit count whole steps, not the single edits inside them.
        return super.addEdit(this.step);
    }

    @Override
    public synchronized boolean canUndo() {
        // The open step is still in progress, so UndoManager alone would report it as not
        // undoable.
        return (this.step != null) || super.canUndo();
    }

    @Override
    public synchronized void undo() throws CannotUndoException {
        // Ending the step first makes its edits undoable and makes the next edit start a new step.
        endStep();
        super.undo();
    }

    @Override
    public synchronized void redo() throws CannotRedoException {
        endStep();
        super.redo();
    }

    /**
     * Ends the step that takes new edits, so that it can be undone.
     */
    private void endStep() {
        if (this.step != null) {
            this.step.end();
            this.step = null;
        }
    }
}

/*
 * Carries scratch pad edits from the text pane into the transactional system. For each input
 * event, the listener validates the pane's whole current text in intermediate mode. Accepted edits
 * of at most one character go into a pending batch and are committed together. A longer edit first
 * flushes that batch and is then committed on its own. The pending batch is guarded by batchLock
 * and shared with save, which flushes it, and with getRestorableState and restore, which hand it
 * to an EditorState memento and take it back.
 */
package vue.exam.driver.ui.dialog;

import pearson.input.ChangeType;
import pearson.input.CompoundInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.InputListener;
import pearson.input.TextChangeInput;
import pearson.exam.ui.ValidationListener;
import pearson.validation2.ValidationMode;

import vue.exam.driver.control.sequencing.ScratchPad;
import vue.exam.driver.persistence.UpdateScratchPad;

final class BatchingInputListener implements InputListener, ValidationListener {
    private final ScratchPadTextPane textPane;
    /**
     * Number of single-character edits gathered before one commit; the pane passes 50.
     */
    private final int batchSize;
    private final ScratchPad scratchPadEntry;
    /**
     * Holds edits that were accepted but not yet committed. After every commit or hand-off it is
     * replaced with a fresh instance rather than cleared.
     */
    private CompoundInput<TextChangeInput> pendingBatch = new CompoundInput<TextChangeInput>();
    private final Object batchLock = new Object();
    final ScratchPadTextPane scratchPad;
    
    BatchingInputListener(ScratchPadTextPane scratchPad, ScratchPadTextPane textPane, int batchSize, ScratchPad scratchPadEntry) {
        this.scratchPad = scratchPad;
        this.textPane = textPane;
        this.batchSize = batchSize;
        this.scratchPadEntry = scratchPadEntry;
        
        textPane.addInputListener(this);
        textPane.addValidationListener(this);
        
        // populate the text pane with the entry's stored value
        String value = scratchPadEntry.getValueAsString();
        
        // This insert is applied with updateTimeStamps false, so the pane detaches its undo and
        // document listeners and the stored text is not recorded as an undoable edit. For a stored
        // value "abc" it inserts "abc" at offset 0 with length 3. The entry's value must be
        // non-null because its length is read.
        textPane.applyInput(new TextChangeInput(0, value.length(), value, ChangeType.INSERTION), false);
    }
    
    /**
     * Accepts the input if the pane's text passes intermediate validation.
     * Inputs of at most one character are collected and committed once the
     * batch is full; longer inputs are committed at once, after any pending
     * batch.
     */
    protected final boolean acceptInput(InputEvent event) {
        TextChangeInput accepted = (TextChangeInput) event.getInput();
        TextChangeInput tentativeState = (TextChangeInput) this.textPane.snapshotInput();
        // Validates a snapshot of the entire text, not just the incoming change; both branches
        // below use the result.
        boolean validateOK = this.scratchPad.inputValidator.validate(ValidationMode.INTERMEDIATE, tentativeState.getChange());
        
        if (accepted.getLength() <= 1) {
            synchronized (batchLock) {
                if (validateOK) {
                    pendingBatch.add(accepted);
                    
                    // With a batch size of 50, the fiftieth accepted single-character edit commits
                    // all 50 edits as one update and starts an empty batch.
                    if (pendingBatch.size() >= batchSize) {
                        commitUpdate(pendingBatch);
                        
                        pendingBatch = new CompoundInput<TextChangeInput>();
                    }
                    
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (!validateOK) {
                return false;
            } else {
                /*
                 * Flush the pending single-character edits before committing
                 * the larger one, since they came before it.
                 */
                synchronized (batchLock) {
                    if (pendingBatch.size() > 0) {
                        commitUpdate(pendingBatch);
                        
                        pendingBatch = new CompoundInput<TextChangeInput>();
                    }
                }
                
                // Committed outside the lock but after any earlier batch, so commits follow the
                // order of the edits.
                commitUpdate(accepted);
                
                return true;
            }
        }
    }
    
    public final EditorState getRestorableState() {
        // Stops validation callbacks while the editor state is being handed off.
        textPane.removeValidationListener(this);
        
        EditorState memento = new EditorState(pendingBatch, scratchPad.undoManager, scratchPad.document,
                textPane.getCaretPosition());
        
        // The batched edits now belong to the memento. Until restore puts them back, save has
        // nothing of theirs to commit.
        pendingBatch = new CompoundInput<TextChangeInput>();
        
        return memento;
    }
    
    /*
     * InputListener
     */
    @Override
    public final void inputChanged(InputEvent event) {
        if (event == null) {
            throw new IllegalArgumentException("Null: event");
        }

        // The accept or reject result is not used here.
        acceptInput(event);
    }
    
    private void commitUpdate(InputDescriptor input) {
        // Each commit is tagged with the pane's item name.
        scratchPad.transactionalSystem.commit(new UpdateScratchPad(input, scratchPad.itemName));
    }
    
    public final void restore(EditorState data) {
        // Replaces whatever is pending rather than merging with it.
        pendingBatch = data.getTextBundle();
    }
    
    /*
     * Commits any pending batched edits.
     */
    public final void save() {
        synchronized (batchLock) {
            if (pendingBatch.size() > 0) {
                commitUpdate(pendingBatch);
                
                pendingBatch = new CompoundInput<TextChangeInput>();
            }
        }
    }
    
    /**
     * Passes the input on to the scratch pad entry.
     */
    public final void updateResponse(InputDescriptor input) {
        if (input == null) {
            throw new IllegalArgumentException("Null: input");
        }
        
        scratchPadEntry.updateResponse(input);
    }
    
    /*
     * ValidationListener
     */
    @Override
    public final void validationFailed() {
        ScratchPadTextPane.LOG.warn("Validation should never fail for AcceptEverythingInputValidator");
    }
}

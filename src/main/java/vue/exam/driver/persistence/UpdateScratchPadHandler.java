/*
 * Sends scratch pad input to the scratch pad nearest to a named journal item. The item's own node
 * is tried first, then each ancestor in turn up the node tree. The first node whose ItemState has
 * a scratch pad entry receives the input.
 */
package vue.exam.driver.persistence;

import pearson.navigation.ItemState;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Journal;
import vue.exam.driver.control.sequencing.ScratchPad;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction task for the {@linkplain UpdateScratchPad} transaction.
 * 
 */
public class UpdateScratchPadHandler implements Task2 {

    private final Sequencer sequencer;

    public UpdateScratchPadHandler(Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction transaction) {
        UpdateScratchPad action = (UpdateScratchPad) transaction;

        Journal journal = sequencer.getJournal();

        // get the journal entry
        SequenceItem entry = journal.getItemEntry(action.getItemName());

        // get the nearest scratch pad entry
        RuntimeNode node = entry.getOwner();
        ItemState item = node.getServiceProvider(ItemState.class);
        ScratchPad scratchPad = item.getScratchPadEntry();

        // The loop stops at the first pad found or after the root, whose parent is null. For
        // example, an item with no pad under a section that has one updates the section's pad.
        while (scratchPad == null && (node = node.getParent()) != null) {
            item = node.getServiceProvider(ItemState.class);
            scratchPad = item.getScratchPadEntry();
        }

        // update the scratch pad response
        if (scratchPad != null) {
            // If no node on the path has a pad, the input is dropped without an error.
            scratchPad.updateResponse(action.getInput());
        }

        return null;
    }

}

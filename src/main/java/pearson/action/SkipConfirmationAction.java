/*
 * Decides whether the skip confirmation applies to the current item and records that it was shown.
 * shouldExecute returns true at once while the transactional system is restoring. Otherwise it
 * requires the sequencer's current journal entry to be a SequenceItem whose name matches the
 * current item. It then asks that the inherited check passes and that the item has not already
 * displayed the skip confirmation. performExecute commits SetConfirmationDisplayed with
 * SKIPPED_CONFIRMATION.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.exam.FailureHandler;
import pearson.response.Item;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ConfirmationType;
import vue.exam.driver.persistence.SetConfirmationDisplayed;
import vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy;

public final class SkipConfirmationAction extends ResponseConfirmationState {
    public SkipConfirmationAction(FailureHandler failureHandler, ResourceContainer resourceContainer, Sequencer sequencer, DeliveryStateMachine stateMachine, TransactionalSystem transactionalSystem, OptionDialogStrategy<String> dialogStrategy) {
        super(failureHandler, resourceContainer, sequencer, stateMachine, transactionalSystem, dialogStrategy);
    }

    @Override
    public final void performExecute() {
        getTransactionalSystem().commit(new SetConfirmationDisplayed(ConfirmationType.SKIPPED_CONFIRMATION));
    }

    @Override
    public final boolean shouldExecute(final StateEvent event) {
        // During a restore this returns before any item or journal lookup, so none of the checks
        // below run.
        if (getTransactionalSystem().isRestoring()) {
            return true;
        }

        // Nominal case
        final Item item = getSequencer().getCurrentItem();
        final JournalEntry journalEntry = getSequencer().getCurrentEntry();
        Validator.requireAssignable("journal entry", SequenceItem.class, journalEntry.getClass());
        final SequenceItem sequenceItem = (SequenceItem) journalEntry;
        // A name mismatch between entry and item fails validation instead of returning false.
        Validator.requireEquals("item name", sequenceItem.getName(), item.getName());
        return super.shouldExecute(event) && !sequenceItem.hasSkippedConfirmationDisplayed();
    }
}

/*
 * Marks a confirmation as displayed on the item the sequencer is currently showing. The
 * SetConfirmationDisplayed transaction supplies the confirmation type, and that type does the
 * marking.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Transaction task for a {@linkplain SetConfirmationDisplayed} transaction.
 * 
 */
public class ConfirmationDisplayedHandler implements Task2 {

    private final Sequencer sequencer;

    public ConfirmationDisplayedHandler(Sequencer sequencer) {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(Transaction action) {
        Validator.requireNonNull("action", action);

        Class<SetConfirmationDisplayed> requiredType = SetConfirmationDisplayed.class;
        // Both the transaction and the current journal entry go through
        // Validator.requireAssignable before the cast that depends on each check.
        Validator.requireAssignable("transaction type", requiredType, action.getClass());

        SetConfirmationDisplayed action2 = (SetConfirmationDisplayed) action;

        JournalEntry entry = sequencer.getCurrentEntry();

        Class<SequenceItem> requiredClass = SequenceItem.class;
        Validator.requireAssignable("journal entry", requiredClass, entry.getClass());
        SequenceItem item = (SequenceItem) entry;

        // The item used is whatever entry is current when the task runs, so the transaction must
        // run while the intended item is current.
        action2.getConfirmationType().markDisplayed(item);

        return null;
    }

}

/*
 * Applies a RegisterViewExhibitsCompletelyDefaultValue transaction. It copies the transaction's
 * flag onto the sequencer's current entry as that entry's view-exhibits-completely default.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

public class RegisterViewExhibitsCompletelyTransaction
	implements Task2<RegisterViewExhibitsCompletelyDefaultValue>
{
	public RegisterViewExhibitsCompletelyTransaction(Sequencer sequencer)
	{
		Validator.requireNonNull("sequencer", sequencer);

		this.sequencer = sequencer;
	}

	@Override
	public Object execute(RegisterViewExhibitsCompletelyDefaultValue action)
	{
		Validator.requireNonNull("action", action);

		SequenceItem sequenceItem;

		// The current entry must be a SequenceItem. Any other entry type fails this cast with a
		// ClassCastException before any value is set.
		sequenceItem =(SequenceItem)sequencer.getCurrentEntry();

		sequenceItem.setViewExhibitsCompletelyDefaultValue(
				action.isViewExhibitsCompletely());

		return null;
	}

	private final Sequencer sequencer;
}

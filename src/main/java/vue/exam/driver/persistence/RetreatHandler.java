/*
 * Retreats the sequencer when the transaction runs. The action returned by retreat is read and
 * then discarded, so the handler returns null whatever the sequencer does.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

public class RetreatHandler implements Task2 {

	private final Sequencer sequencer;

	public RetreatHandler(Sequencer sequencer) {
		this.sequencer = sequencer;
	}

	@Override
    public Object execute(Transaction action) {
        sequencer.retreat().getAction();
        return null;
    }
}

/*
 * Transactional task whose result is whatever the sequencer's lookAhead returns. The other tasks
 * in this package return null.
 */
package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 *  Performs a look-ahead on the sequencer and returns its result.
 */

public class LookAheadExecutor implements Task2 {

    private final Sequencer sequencer;

    public LookAheadExecutor(final Sequencer sequencer){
        this.sequencer = sequencer;
    }

    @Override
    public Object execute(final Transaction transaction) {
        return this.sequencer.lookAhead();
    }
}

package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * Transaction handler that pops the sequence stack while keeping the abandoned value.
 * 
 *
 */
public class PopPreservingAbandonedHandler implements Task2 {

    private final SequenceStack sequencer;
    
    public PopPreservingAbandonedHandler(SequenceStack sequencer) {
        this.sequencer = sequencer;
    }
    
    @Override
    public Object execute(Transaction action) {
        // cache the abandoned value
        int abandoned = sequencer.getAbandoned();
        
        // pop the sequence stack
        sequencer.pop();

        // set the abandoned value
        sequencer.setAbandoned(abandoned);
        
        return null;
    }

}

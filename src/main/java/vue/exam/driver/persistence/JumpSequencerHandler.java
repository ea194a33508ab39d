/*
 * Task that replays a JumpSequencer entry by moving the sequencer to the entry index it carries.
 * Both the sequencer and the action must be non-null.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

public class JumpSequencerHandler implements Task2
{
    private final Sequencer sequencer;
    
    public JumpSequencerHandler(final Sequencer sequencer)
    {
        Validator.requireNonNull("sequencer", sequencer);
        this.sequencer = sequencer;
    }
    
    @Override
    public Object execute(final Transaction action) 
    {
        Validator.requireNonNull("action", action);
        
        // Any other transaction type fails this cast with ClassCastException.
        final JumpSequencer jumpSequencer = (JumpSequencer) action;
        this.sequencer.jumpTo( jumpSequencer.getEntryIndex() );        
        
        return null;
    }

}

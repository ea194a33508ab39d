/*
 * Task that brings timing up to date for the sequencer's current entry. When that entry has timing
 * enabled, it reads the time from the transactional system's clock, lets the entry update its
 * elapsed time, and adds the returned amount to the sequencer's timing provider. The action passed
 * in is never read.
 */
package vue.exam.driver.persistence;

import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

public class UpdateTimingHandler implements Task2
{
    private final Sequencer sequencer;
    private final TransactionalSystem state;
    
    public UpdateTimingHandler(final Sequencer sequencer, final TransactionalSystem state)
    {
        this.sequencer = sequencer;
        this.state = state;
    }

    @Override
    public Object execute(final Transaction action) 
    {
        final JournalEntry entry = this.sequencer.getCurrentEntry();
        
        // An entry with timing disabled adds nothing to the provider.
        if ( entry.isTimingEnabled() )
        {
            final long time = this.state.getClock().time();
            final TimingProvider provider = this.sequencer.getTimingProvider();
            // The value that updateElapsedTime returns for this clock reading is what the provider
            // adds.
            provider.addElapsedTime( entry.updateElapsedTime( time ) );
        }
        
        return null;
    }

}

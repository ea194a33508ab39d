package vue.exam.driver.persistence;

import pearson.timing.TimingProvider;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Disables timing on the current journal entry.
 */
public class StopEntryTiming implements Task2
{
   private final Sequencer sequencer;
   private final TransactionalSystem clock;
   
   /**
    * Constructs a new entry timing task.
    * @param sequencer the sequencer
    * @param clock the clock used for recording timing
    */
   public StopEntryTiming(Sequencer sequencer, TransactionalSystem clock)
   {
      super();
      
      this.sequencer = sequencer;
      this.clock = clock;
   }
   
   /**
    * Disables timing on the current journal entry.
    */
   public Object execute(Transaction tx)
   {
      JournalEntry currentEntry = sequencer.getCurrentEntry();
      
      // Does nothing when timing is already off, so running the task twice adds no elapsed time a
      // second time.
      if (currentEntry.isTimingEnabled())
      {
         // Update entry's elapsed time with the current time
         final long time = clock.getClock().time();
         
         // Update sequencer and its timing provider.
         final TimingProvider timingProvider = sequencer.getTimingProvider();
         // The entry returns the effective elapsed time, which is the amount the provider must
         // also receive so that both totals stay in step.
         final long effectiveElapsedTime = currentEntry.updateElapsedTime(time);
         
         timingProvider.addElapsedTime(effectiveElapsedTime);
         // Timing is disabled only after the time has been added; reversing the order could drop
         // the last interval.
         currentEntry.disableTiming();
      }
      return null;
   }
}

package vue.exam.driver.persistence;

import pearson.timing.TimingMode;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Activates section timing mode on the sequencer's journal entries and timing provider.
 */
public class ActivateTimingMode implements Task2
{
   /**
    * Owner of both the journal and the timing provider that are switched.
    */
   private final Sequencer sequencer;
   
   /**
    * Constructs an "activate timing mode" transaction
    * @param sequencer the sequencer.
    */
   public ActivateTimingMode(Sequencer sequencer)
   {
      super();
      
      this.sequencer = sequencer;
   }

   /**
    * Activate section timing on the journal entries and the sequencer's timing provider.
    */
   public Object execute(Transaction tx)
   {
      // Activate section timing mode on all journal entries that share the same
      // timing provider as the one associated with the sequencer.
      for (JournalEntry entry : sequencer.getJournal().getEntries(sequencer.getTimingProvider().getOwner()))
      {
         // Only entries sharing the sequencer's timing-provider owner are switched; entries under
         // other providers keep their mode.
         entry.activateTimingMode(TimingMode.SECTION_TIMING);
      }

      // Activate timing mode on the sequencer.
      sequencer.getTimingProvider().activateTimingMode(TimingMode.SECTION_TIMING);
      
      // Entries are switched first and the provider last.
      return null;
   }
}

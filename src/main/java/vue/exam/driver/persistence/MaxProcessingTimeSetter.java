package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Sets the current max processing time,
 */
public class MaxProcessingTimeSetter implements Task2
{
   /**
    * Supplies the current journal entry.
    */
   private final Sequencer sequencer;
   
   /**
    * Constructs a max processing time setter.
    * @param sequencer the sequencer
    */
   public MaxProcessingTimeSetter(Sequencer sequencer)
   {
      super();
      this.sequencer = sequencer;
   }
   
   /**
    * Sets the max processing time on the current journal entry.
    */
   public Object execute(Transaction tx)
   {
      // Only a SetMaxProcessingTime is accepted; any other transaction throws ClassCastException.
      final SetMaxProcessingTime action = (SetMaxProcessingTime)tx;
      
      // get the currently active journal entry and set the max processing time
      final JournalEntry entry = sequencer.getCurrentEntry();
      // Applies only to the entry that is current when the task runs.
      entry.setMaxProcessingTime(action.getDelta());
      return null;
   }

}

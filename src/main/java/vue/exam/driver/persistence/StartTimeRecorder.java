package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Sets the start time of a restored assessment on the sequencer.
 */
public class StartTimeRecorder implements Task2
{
   private final Sequencer sequencer;
   
   /**
    * Constructs an assessment start time recorder with the provided sequencer.
    * @param sequencer the sequencer.
    */
   public StartTimeRecorder(Sequencer sequencer)
   {
      super();
      
      this.sequencer = sequencer;
   }
   
   /**
    * Records the start time stored in the action in the sequencer's journal.
    */
   public Object execute(Transaction tx)
   {
      // Only a RecordStartTime is accepted; any other transaction throws ClassCastException.
      final RecordStartTime action = (RecordStartTime)tx;
      
      // The start time comes from the transaction rather than the clock, so a restore keeps the
      // original value.
      sequencer.getJournal().recordStartTime(action.getStartTime());
      return null;
   }
}

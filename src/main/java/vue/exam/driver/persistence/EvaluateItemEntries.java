package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Recalculates the evaluation of every item entry in the journal.
 */
public class EvaluateItemEntries implements Task2
{
   /**
    * Source of the journal whose item entries are evaluated.
    */
   private final Sequencer sequencer;

   /**
    * Constructs an item entry evaluation task with the provided sequecner.
    * @param sequencer the source of journal entries
    */
   public EvaluateItemEntries(Sequencer sequencer)
   {
      this.sequencer = sequencer;
   }

   /**
    * Perform evaluation recalculation for every item entry.
    */
   public Object execute(Transaction tx)
   {
      // Covers every item entry in the journal, not only the current one; an empty array does
      // nothing.
      final SequenceItem[] items = sequencer.getJournal().getItemEntries();
      
      for (SequenceItem item : items)
      {
         // Evaluate this item.
         item.evaluate();
      }
      
      return null;
   }
}

package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * Pops the current sequencer off the sequencer stack.
 */
public class SequencerPop implements Task2
{
   /**
    * The stack this task pops from.
    */
   private final SequenceStack sequencerStack;
   
   public SequencerPop(SequenceStack sequencerStack)
   {
      super();
      this.sequencerStack = sequencerStack;
   }

   /**
    * Pops the sequencer off the sequencer stack.
    */
   public Object execute(Transaction tx)
   {
      // Removes the top sequencer; whatever is below it becomes current.
      sequencerStack.pop();
      return null;
   }
}

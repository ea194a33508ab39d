package vue.exam.driver.persistence;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Enables or disables response input based on the transaction flag.
 */
public class ItemInputEnabler implements Task2
{
   private final Sequencer sequencer;
   
   /**
    * Creates a new "enable item input" transaction.
    * @param sequencer the current sequencer
    */
   public ItemInputEnabler(Sequencer sequencer)
   {
      super();
      this.sequencer = sequencer;
   }

   /**
    * Enables or disables the current item input.
    */
   public Object execute(Transaction tx)
   {
      // Only an EnableItemInput is accepted; any other transaction throws ClassCastException.
      final EnableItemInput action = (EnableItemInput) tx;
      
      // Apply the input flag through the sequencer.
      sequencer.setItemInputEnabled(action.isInputEnabled());

      return null;
   }
}

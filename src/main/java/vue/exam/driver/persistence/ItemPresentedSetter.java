package vue.exam.driver.persistence;

import pearson.response.Item;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Sets the current item as having been presented.
 */
public class ItemPresentedSetter implements Task2
{
   private final Sequencer sequencer;
   
   /**
    * Constructs an item presentation task.
    * @param sequencer the sequencer
    */
   public ItemPresentedSetter(Sequencer sequencer)
   {
      super();
      this.sequencer = sequencer;
   }

   /**
    * Marks the current item as having been presented.
    */
   public Object execute(Transaction tx)
   {
      // Only a SetItemPresented is accepted; any other transaction throws ClassCastException.
      final SetItemPresented action = (SetItemPresented) tx;
      
      // Make sure this item is still presented.
      final Item item = sequencer.getCurrentItem();
      final String expectedName = action.getItemName();
      // Guards against the item having changed since the transaction was created; names are
      // compared exactly, including case.
      if (!item.getName().equals(expectedName))
      {
         throw new IllegalStateException(new StringBuilder("Presented item changed: expected \"")
               .append(expectedName).append("\"; actual is \"")
               .append(item.getName()).toString());
      }
      
      // Mark this item as presented
      item.setPresented();

      return null;
   }
}

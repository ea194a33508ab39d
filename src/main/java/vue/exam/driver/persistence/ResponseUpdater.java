package vue.exam.driver.persistence;

import pearson.response.Item;
import pearson.response2.ResponseComponent2;
import pearson.transaction.Task2;
import pearson.transaction.Transaction;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Applies a response input to a response in the current item.
 */
public class ResponseUpdater implements Task2
{
   /**
    * Supplies the current item.
    */
   private final Sequencer sequencer;

   /**
    * Constructs a response update task with the provide sequencer.
    * @param sequencer the source of journal entries
    */
   public ResponseUpdater(Sequencer sequencer)
   {
      this.sequencer = sequencer;
   }

   /**
    * Updates the identified response with a specified input.
    */
   public Object execute(Transaction tx)
   {
      // Only an UpdateResponse is accepted; any other transaction throws ClassCastException.
      final UpdateResponse action = (UpdateResponse)tx;
      final Item item = sequencer.getCurrentItem();
      // The index must be valid for the current item's controllers.
      final ResponseComponent2 controller = item.getResponseController(action.getControllerIndex());
      
      controller.updateResponse(action.getComponentIndex(), action.getInput());
      // The item is re-evaluated after every update so its score reflects the new input.
      item.evaluate();
      
      return null;
   }
}

package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/** 
 * Sets the current exhibit viewed states on the current journal entry.
 */
public class RegisterExhibitsOnEntry implements Task2<RegisterExhibits>
{
   /**
    * Supplies the current journal entry; it is never null.
    */
   private final Sequencer sequencer;

   /**
    * Constructs a task to set exhibit viewed states.
    * @param sequencer the source of journal entry
    */
   public RegisterExhibitsOnEntry(Sequencer sequencer)
   {
      Validator.requireNonNull("sequencer", sequencer);
      this.sequencer = sequencer;
   }

   /**
    * Registers the exhibit viewed states of the action on the current journal entry.
    */
   public Object execute(RegisterExhibits action)
   {
      // A null transaction is rejected before the entry is touched.
      Validator.requireNonNull("action", action);

      // The current entry is assumed to be an item. Any other entry type throws
      // ClassCastException.
      SequenceItem item = (SequenceItem)sequencer.getCurrentEntry();
      item.registerExhibits(action.getExhibitViewedStates());

      return null;
   }
}

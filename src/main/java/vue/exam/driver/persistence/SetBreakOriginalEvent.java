package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.breaks.EndBreakBuilder;
import pearson.transaction.Task2;

/**
 * Executed from the transaction queue. Sets the original break event on the break info
 */
public class SetBreakOriginalEvent implements Task2<SetBreakEvent>
{
   /**
    * Builder that receives the original break event; it is never null.
    */
   private final EndBreakBuilder breakInfo;

   /**
    * Sets instance variables
    */
   public SetBreakOriginalEvent(EndBreakBuilder breakInfo)
   {
      // A null builder is rejected at construction.
      Validator.requireNonNull("breakInfo", breakInfo);
      this.breakInfo = breakInfo;
   }

   /**
    * Executed from the transaction queue. Sets the original break event on the break info
    * 
    */
   public Object execute(SetBreakEvent action)
   {
      Validator.requireNonNull("action", action);

      // Copies the event carried by the transaction onto the builder.
      breakInfo.setOriginalEvent(action.getBreakEvent());

      return null;
   }

}

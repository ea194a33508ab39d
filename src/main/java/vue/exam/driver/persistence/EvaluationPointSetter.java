package vue.exam.driver.persistence;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;

/**
 * Sets the current "evaluate-on" mode.
 */
public class EvaluationPointSetter implements Task2
{
   /**
    * Constructs the evaluation point setter
    */
   public EvaluationPointSetter()
   {
      // The task holds no state; it only sets a global trigger.
      super();
      
   }
   
   /**
    * Assign the evaluation point stored in the action as the current evaluation point.
    */
   public Object execute(Transaction tx)
   {
      // Only a SetEvaluationPoint is accepted; any other transaction throws ClassCastException.
      final SetEvaluationPoint action = (SetEvaluationPoint)tx;
      
      // Set the current evaluation point.
      EvaluationTrigger.setCurrent(action.getEvaluationPoint());
      // The point is set statically, so it affects every later evaluation until it is set again.
      return null;
   }
}

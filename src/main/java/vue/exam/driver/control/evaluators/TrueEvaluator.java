/*
 * An operator group with no members whose evaluate returns true for any trigger, so a condition
 * built on it always holds.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * An operator that always returns true.
 *
 */
public final class TrueEvaluator extends OperatorGroup {

   /**
    * Constructor provides dummy operator with no operators.
    */
   public TrueEvaluator() {
      // An empty array gives the group no members.
      super(new ResponseOperator[0]);
   }

   @Override
   public final boolean evaluate(final EvaluationTrigger trigger) {
      return true;
   }

   @Override
   public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
      return new ImmutableResponseOperatorImpl(ResponseOperatorType.TRUE,
            copyOperators());
   }
}

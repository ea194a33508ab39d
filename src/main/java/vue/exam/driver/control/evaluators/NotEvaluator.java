package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import java.util.Collections;
import java.util.List;

import pearson.response.ResponseModel;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * A not operator on the system.
 *
 */
public final class NotEvaluator extends OperatorGroup {

   /**
    * Constructor specifying the Operators included in this collection. If more than one operator is present,
    * this will apply <code>OR</code> to the results.
    * @param operators the operators in this group.
    */
   public NotEvaluator(final ResponseOperator[] operators) {
      super(operators);
   }

   @Override
   public final boolean evaluate(final EvaluationTrigger trigger) {
      // With several operators this is NOT(a OR b). An empty group evaluates to true.
      boolean result = true;
      for (final ResponseOperator op : copyOperators()) {
         if (op.evaluate(trigger)) {
            result = false;
            break;
         }
      }
      return result;
   }

   @Override
   public final List<String> getCorrectResponses(final ResponseModel response) {
      // A negation yields no correct-response keys, so an enclosing And gets nothing from it.
      return Collections.emptyList();
   }

   @Override
   public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
      return new ImmutableResponseOperatorImpl(ResponseOperatorType.NOT, copyOperators());
   }
}

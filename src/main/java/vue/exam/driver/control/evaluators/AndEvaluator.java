/*
 * Evaluates a group of response operators as a logical AND and builds the correct-response keys
 * for that group. Both methods take the members from OperatorGroup through copyOperators, and an
 * empty group evaluates to true.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pearson.response.ResponseModel;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * The And operator
 *
 */
public final class AndEvaluator extends OperatorGroup {

   /**
    * Constructor applying the operators to the And group
    * @param operators the operators in this And group.
    */
   public AndEvaluator(final ResponseOperator[] operators) {
      super(operators);
   }

   @Override
   public final boolean evaluate(final EvaluationTrigger trigger) {
      // Starting at true means a group with no operators passes.
      boolean allTrue = true;
      final ResponseOperator[] ops = copyOperators();
      for (final ResponseOperator op : ops) {
         if (!op.evaluate(trigger)) {
            allTrue = false;
            // Stopping at the first false operator skips evaluating the rest.
            break;
         }
      }
      return allTrue;
   }

   @Override
   public final List<String> getCorrectResponses(final ResponseModel response) {
      final ResponseOperator[] ops = copyOperators();
      final List<String> list = new ArrayList<String>(ops.length);
      final Collection<String> matchKeys = new ArrayList<String>();
      // Keys from AbstractResponseEvaluator members are joined into one key, and other keys are
      // kept as they are; members yielding ["A"], ["X"] and ["B"] in that order give ["X", "AB"].
      for (final ResponseOperator op : ops) {
         final List<String> keys = op.getCorrectResponses(response);
         // if op is an AbstractResponseEvaluator
         if (op instanceof AbstractResponseEvaluator) {
            matchKeys.addAll(keys);
         }
         else {
            list.addAll(keys);
         }
      }
      // Skipping this when no evaluator contributed avoids adding an empty key.
      if (!matchKeys.isEmpty()) {
         final StringBuilder key = new StringBuilder();
         for (final String mkey : matchKeys) {
            key.append(mkey);
         }
         list.add(key.toString());
      }
      return list;
   }

   @Override
   public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
      return new ImmutableResponseOperatorImpl(ResponseOperatorType.AND, copyOperators());
   }
}

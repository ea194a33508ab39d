/*
 * Computes an adjusted scaled score from the owner's available items. Too few items yield the
 * owner's shared sentinel result. A count at or above maxItems sends the unadjusted score variable
 * straight to the owner's conversion. A partial count goes through two steps: theta is mapped to a
 * number correct, a penalty for each missing item is deducted, and the result is mapped to a
 * score. The owner supplies the item list, the variable context and the final conversion, and all
 * seven settings must be non-null at construction.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.math.RoundingMode;
import java.util.Map;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;

public class AdjustedScaledScoreEvaluator implements Evaluator {
   private final String thetaVariable;
   private final String unadjustedScoreVariable;
   private final Integer minItems;
   private final Integer maxItems;
   private final Double penaltyFactor;
   /**
    * Interpolation table from theta to number correct, handed to a new MappedEvaluatorFactory on
    * each partial-count call.
    */
   private final Map thetaToScore;
   /**
    * Second interpolation table, from the penalized number correct to the raw score that the owner
    * then converts.
    */
   private final Map numberCorrectToScore;
   final MpjeScaledScoreEvaluator owner;

   public AdjustedScaledScoreEvaluator(MpjeScaledScoreEvaluator owner, String thetaVariable, String unadjustedScoreVariable, Integer minItems, Integer maxItems, Double penaltyFactor, Map thetaToScore, Map numberCorrectToScore) {
      this.owner = owner;
      Validator.requireNonNull("thetaVarName", (Object)thetaVariable);
      Validator.requireNonNull("unadjustedScaledScore", (Object)unadjustedScoreVariable);
      Validator.requireNonNull("minItems", minItems);
      Validator.requireNonNull("maxItems", maxItems);
      Validator.requireNonNull("penaltyFactor", penaltyFactor);
      Validator.requireNonNull("thetaToNumberCorrect", (Object)thetaToScore);
      Validator.requireNonNull("numberCorrectToScaledScore", (Object)numberCorrectToScore);
      this.thetaVariable = thetaVariable;
      this.unadjustedScoreVariable = unadjustedScoreVariable;
      this.minItems = minItems;
      this.maxItems = maxItems;
      this.penaltyFactor = penaltyFactor;
      this.thetaToScore = thetaToScore;
      this.numberCorrectToScore = numberCorrectToScore;
   }

   @Override
   public Variable2 compute(ProviderDescriptor provider) {
      SequenceItem[] available;
      // Below minItems no score is produced, and SENTINEL_RESULT is returned without reading any
      // variable.
      if((available = this.owner.getAvailableItems()).length < this.minItems.intValue()) {
         return MpjeScaledScoreEvaluator.SENTINEL_RESULT;
      } else {
         // At or above maxItems there are no missing items, so the theta tables are skipped and
         // the unadjusted score is converted with RoundingMode.UNNECESSARY.
         if(available.length >= this.maxItems.intValue()) {
            return MpjeScaledScoreEvaluator.toAdjustedScaledScore(this.owner, this.owner.getContext().evaluateVariable(this.unadjustedScoreVariable), RoundingMode.UNNECESSARY);
         } else {
            MappedEvaluatorFactory factory;
            String varName = this.thetaVariable;
            AdjustedScaledScoreEvaluator modifiedvariable = this;
            Validator.requireNonNull("thetaVariable", (Object)varName);
            // Only the first evaluator of the returned array is used, keyed on the theta variable
            // with interpolative lookup.
            LookupEvaluator[] thetaToNumberCorrect = (factory = new MappedEvaluatorFactory()).buildEvaluators(modifiedvariable.thetaToScore, varName, "INTERPOLATIVE", RoundingMode.UNNECESSARY.toString(), Integer.valueOf(0));
            Variable2 theta = modifiedvariable.owner.getContext().evaluateVariable(varName);
            String number = thetaToNumberCorrect[0].lookup(theta).valueAsString();
            // each item short of the maximum costs penaltyFactor correct answers
            int missingItems = this.maxItems.intValue() - available.length;
            Double penalty = Double.valueOf(missingItems * this.penaltyFactor.doubleValue());
            // Example: maxItems 10, 8 available, penaltyFactor 0.5 gives penalty 1.0, so a
            // looked-up 6.4 becomes 5.4 before the second lookup.
            DecimalVariable adjustedNumberCorrect = new DecimalVariable("adjusted_number_correct", String.valueOf(Double.parseDouble(number) - penalty.doubleValue()));
            Validator.requireNonNull("adjustedNumberCorrect", adjustedNumberCorrect);
            LookupEvaluator[] itemCountToScore = (factory = new MappedEvaluatorFactory()).buildEvaluators(this.numberCorrectToScore, (String)null, "INTERPOLATIVE", (String)null, Integer.valueOf(0));
            Variable2 rawScore = itemCountToScore[0].lookup(adjustedNumberCorrect);
            // Rounding mode is null on this path, where the full-count path passes UNNECESSARY.
            return MpjeScaledScoreEvaluator.toAdjustedScaledScore(this.owner, rawScore, null);
         }
      }
   }

   @Override
   public String getVariableName() {
      return "ADJUSTED_SCALED_SCORE";
   }
}

/*
 * Derives TRUESCORE from UNADJUSTEDTRUESCORE, lowering it by the share of the section's expected
 * items that has not been evaluated. The expected count is the cardinal of the first item's
 * ordinal, and evaluation status comes from ActAdaptiveSectionFactory.isItemEvaluated. The result
 * is cached together with the raw score string it came from, and it is recomputed only when that
 * string changes.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;

final class TrueScoreEvaluator implements Evaluator {
   private final ConfigurableEvaluator variables;
   private final EvaluatorEnvironment items;
   /**
    * Null at first, so the first call always computes.
    */
   private String lastRawScore;
   private BigDecimal cachedScore;

   TrueScoreEvaluator(ConfigurableEvaluator variables, EvaluatorEnvironment source) {
      this.variables = variables;
      this.items = source;
   }

   @Override
   public final Variable2 compute(ProviderDescriptor provider) {
      String rawScore;
      // The cache is keyed on the raw score string alone, so changes in item evaluation status
      // while the raw score stays the same are not picked up.
      if(!(rawScore = (this.variables.evaluate("UNADJUSTEDTRUESCORE", null)).valueAsString()).equals(this.lastRawScore)) {
         this.lastRawScore = rawScore;
         BigDecimal pct = new BigDecimal(rawScore).setScale(15, 4);
         List items = Arrays.asList(this.items.getItems(true));
         BigDecimal ratio;
         // An empty item list gives ratio 0, and both branches below then leave the score
         // unchanged.
         if(items.isEmpty()) {
            ratio = BigDecimal.ZERO;
         } else {
            ItemOrdinal ordinal;
            if((ordinal = this.items.getItemOrdinal((SequenceItem)items.get(0))) == null || ordinal.isUnknownCardinal()) {
               throw new IllegalStateException("Unknown cardinality prevents scaled score computation.");
            }

            int cardinal = ordinal.getCardinal();
            int evaluated = 0;

            for(SequenceItem item : (List<SequenceItem>)items) {
               if(ActAdaptiveSectionFactory.isItemEvaluated(item)) {
                  ++evaluated;
               }
            }

            // When every item is evaluated, the raw score is used as is, without the adjustment
            // below.
            if(cardinal == evaluated) {
               this.cachedScore = pct;
               return new DecimalVariable(this.getVariableName(), this.cachedScore.toString());
            }

            if(cardinal > evaluated) {
               BigDecimal total = new BigDecimal(cardinal);
               // Example: cardinal 40 and 30 evaluated give ratio (40 - 30) / 40 = 0.25.
               ratio = total.subtract(new BigDecimal(evaluated)).setScale(15, 4).divide(total, 15, 4);
            } else {
               ActAdaptiveSectionFactory.LOG.warn("Cardinality < evaluated: Setting proportion to 1.0.");
               // With ratio 1, a positive score becomes 0 and a negative one doubles.
               ratio = BigDecimal.ONE;
            }
         }

         // Both branches lower the score: with ratio 0.25, a raw score of 2.0 becomes 1.5 and a
         // raw score of -2.0 becomes -2.5.
         if(pct.compareTo(new BigDecimal("0")) > 0) {
            this.cachedScore = pct.multiply(BigDecimal.ONE.subtract(ratio)).setScale(15, 4);
         } else {
            this.cachedScore = pct.multiply(BigDecimal.ONE.add(ratio)).setScale(15, 4);
         }

         this.cachedScore = this.cachedScore.setScale(15, 4);
      }

      return new DecimalVariable(this.getVariableName(), this.cachedScore.toString());
   }

   @Override
   public final String getVariableName() {
      return "TRUESCORE";
   }
}

/*
 * Produces the SCALED_SCORE output. Once the section has at least minLength filtered items, it
 * reads the named source variable through the section's context, applies slope times value plus
 * offset, and rounds the result to an integer; otherwise it returns a fixed value.
 */
package pearson.scoring;

import java.math.BigDecimal;
import java.math.MathContext;

import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class ScaledScoreCalculator implements Evaluator {
  private final String variableName;
  private final MathContext mathContext;
  private final int minLength;
  private final BigDecimal offset;
  private final BigDecimal slope;
  final AbstractEvaluationEngine section;

  /**
   * variableName names the source variable read in compute, not the output, whose name always
   * comes from ScoreMode.SCALED_SCORE.
   */
  ScaledScoreCalculator(AbstractEvaluationEngine summaryEvaluator, String variableName, int minLength, double slope, double offset,
      MathContext mathContext) {
    this.section = summaryEvaluator;
    this.variableName = variableName;
    this.minLength = minLength;
    // new BigDecimal(double) keeps the exact binary value of the double, so a slope such as 0.1
    // carries a long expansion into the product.
    this.slope = new BigDecimal(slope);
    this.offset = new BigDecimal(offset);
    this.mathContext = mathContext;
  }

  @Override
  public final Variable2 compute(ProviderDescriptor providerDescriptor) {
    Variable2 scaledScore;
    if (this.section.getFilteredItems().length >= this.minLength) {
      // The source value is parsed from its string form at mathContext precision; a non-numeric
      // string throws NumberFormatException.
      Variable2 source = this.section.getContext().evaluateVariable(this.variableName);
      int score;
      // Example: source 2.5 with slope 10 and offset 100 gives 125, a result of -3 becomes 0, and
      // 200 becomes 150; rounding to scale 0 uses mathContext's mode.
      BigDecimal scaled = new BigDecimal(source.valueAsString(), this.mathContext).multiply(this.slope)
          .add(this.offset);
      // Linear transform of the source value, clamped to 0..150.
      if ((score = scaled.setScale(0, this.mathContext.getRoundingMode())
          .intValue()) < 0) {
        score = 0;
      } else if (score > 150) {
        score = 150;
      }
      scaledScore = new IntegerVariable(getVariableName(), score);
    } else {
      // Too few items: fixed placeholder score.
      scaledScore = new IntegerVariable(getVariableName(), -55);
    }
    return scaledScore;
  }

  @Override
  public final String getVariableName() {
    return ScoreMode.SCALED_SCORE.toString();
  }
}

/*
 * Stopping-rule evaluator that reports COMPLETE as a boolean, recomputed on each call from the
 * item count and SEM supplied by CatScoringStatistics. It logs once, the first time the SEM branch
 * succeeds.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.concurrent.atomic.AtomicBoolean;

import vue.exam.driver.control.evaluators.BooleanVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class SemStoppingRule implements Evaluator {
  private final double semThreshold;
  private final CatScoringStatistics dataProvider;
  private final int maxItems;
  private final int minItems;
  /**
   * This flag only suppresses repeated log messages. It does not latch the result, and the
   * max-items branch never sets it.
   */
  private AtomicBoolean ruleReached = new AtomicBoolean(false);

  SemStoppingRule(double semThreshold, int minItems, int maxItems, CatScoringStatistics catScoringStatistics) {
    Validator.requireNonZero("minItems", minItems);
    Validator.requireNonNegative("minItems", minItems);
    Validator.requireNonZero("maxItems", maxItems);
    Validator.requireNonNegative("maxItems", maxItems);
    Validator.requireNonNull("dataProvider", catScoringStatistics);
    this.semThreshold = semThreshold;
    this.minItems = minItems;
    this.maxItems = maxItems;
    this.dataProvider = catScoringStatistics;
  }

  // Complete once the maximum item count is hit, or once the minimum is met and the SEM is small enough.
  @Override
  public final Variable2 compute(ProviderDescriptor providerDescriptor) {
    boolean reached = false;
    int itemCount;
    // Example with minItems 10, maxItems 50 and threshold 0.3: 50 items give true without reading
    // SEM; 12 items with SEM 0.25 give true; 8 items give false and, by short-circuit, never call
    // getSEM.
    if ((itemCount = this.dataProvider.getItemCount()) >= this.maxItems) {
      reached = true;
    } else {
      double sem;
      if (itemCount >= this.minItems && (sem = this.dataProvider.getSEM()) <= this.semThreshold) {
        reached = true;
        if (!this.ruleReached.get()) {
          SemCatEvaluator.logger.info(String.format(
              "Stopping rule has been reached with SEM less then or equal to specified SEM. rule=SEMCAT,current SEM=%s, specified SEM=%s",
              sem, this.semThreshold));
          this.ruleReached.set(true);
        }
      }
    }
    return new BooleanVariable("COMPLETE", reached);
  }

  @Override
  public final String getVariableName() {
    return "COMPLETE";
  }
}

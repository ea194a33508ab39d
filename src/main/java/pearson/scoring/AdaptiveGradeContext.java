package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * What an adaptive pass/fail grade reads: the count of scored, complete items, theta and SEM from
 * the providers of the named variables, the time and abandon state of the exam, and the trend of
 * theta over the last items.
 */
final class AdaptiveGradeContext {
  private final ExamState assessment;
  private final AbstractEvaluationEngine engine;
  private final String thetaVariableName;
  private final String semVariableName;
  /** Theta as read at each item count, for the timeout passing trend. */
  private final Map<Integer, Double> thetaByItemCount = new HashMap<Integer, Double>();

  AdaptiveGradeContext(ExamState assessment, AbstractEvaluationEngine engine, String thetaVariableName, String semVariableName) {
    Validator.requireNonNull("assessment", assessment);
    Validator.requireNonNull("engine", engine);
    Validator.requireNotEmpty("thetaVariableName", thetaVariableName);
    Validator.requireNotEmpty("semVariableName", semVariableName);
    this.assessment = assessment;
    this.engine = engine;
    this.thetaVariableName = thetaVariableName;
    this.semVariableName = semVariableName;
  }

  /**
   * Counts the filtered items that are scored and complete, and records the current theta, when
   * there is one, for that count.
   */
  final int getItemCount() {
    // This method has a side effect: it also records theta for the count. isTrendAchieved can only
    // see counts at which this method was called.
    int itemCount = 0;
    for (SequenceItem item : this.engine.getFilteredItems()) {
      if (item.isScored() && item.isComplete()) {
        itemCount++;
      }
    }
    Variable2 theta = this.engine.getContext().evaluateVariable(this.thetaVariableName);
    // A missing or non-decimal theta is skipped here without an error, unlike in getTheta.
    if (theta != null && theta.getType().equals(VariableType.DOUBLE)) {
      // A later call at the same count overwrites the entry, so the last theta read at that count
      // is kept.
      this.thetaByItemCount.put(Integer.valueOf(itemCount), Double.valueOf(((DecimalVariable) theta).doubleValue()));
    }
    return itemCount;
  }

  final double getTheta() {
    return decimalValue(this.thetaVariableName);
  }

  final double getSEM() {
    return decimalValue(this.semVariableName);
  }

  final boolean isTimeExpired() {
    return this.assessment.hasExpired(this.engine.getContext().getRuntimeOwner());
  }

  final boolean isAbandoned() {
    return this.assessment.isAbandoned();
  }

  /**
   * True when theta, as read after each of the last {@code trend} items, was above the cut score
   * every time.
   */
  final boolean isTrendAchieved(int trend, double cutScore) {
    // This call also records the current theta for the current count.
    int itemCount = getItemCount();
    // A trend of zero or less skips the loop and returns true.
    if (trend > itemCount) {
      return false;
    }
    // For example, with 10 items and a trend of 3, the counts 8, 9 and 10 are checked.
    for (int count = itemCount - trend + 1; count <= itemCount; count++) {
      Double theta = this.thetaByItemCount.get(Integer.valueOf(count));
      // A theta equal to the cut score fails the trend, and so does a count that was never
      // recorded.
      if (theta == null || theta.doubleValue() <= cutScore) {
        return false;
      }
    }
    return true;
  }

  private double decimalValue(String name) {
    Variable2 variable;
    // A missing variable throws instead of falling back to a default value.
    if ((variable = this.engine.getContext().evaluateVariable(name)) == null) {
      throw new IllegalStateException(
          new StringBuilder("The adaptive grade evaluator requires an evaluation provider that can return an ")
              .append(name).append(" value.").toString());
    }
    if (!variable.getType().equals(VariableType.DOUBLE)) {
      throw new IllegalStateException(
          new StringBuilder("The adaptive grade evaluator requires an evaluation provider that can return the ")
              .append(name).append(" value as a decimal.").toString());
    }
    return ((DecimalVariable) variable).doubleValue();
  }
}

/*
 * Supplies grading statistics from a SectionGradeEvaluator. Limits, cut score and z-score come
 * from the fields set during configuration, and the item count comes from the section's filtered
 * items. Theta and SEM are looked up by their configured variable names through the section's
 * context each time they are requested.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.SequenceItem;

final class SectionGradeStatistics implements SectionStatistics {
  final SectionGradeEvaluator section;

  SectionGradeStatistics(SectionGradeEvaluator section) {
    this.section = section;
  }

  @Override
  public final double getCutScore() {
    return this.section.cutScore;
  }

  @Override
  public final int getItemCount() {
    // Counts only items that are both scored and complete; for example, five filtered items with
    // three scored, two of them complete, give 2.
    int itemCount = 0;
    SequenceItem[] items = this.section.getFilteredItems();
    int length = items.length;
    for (int i = 0; i < length; i++) {
      SequenceItem item;
      if ((item = items[i]).isScored() && item.isComplete()) {
        itemCount++;
      }
    }
    return itemCount;
  }

  @Override
  public final int getMaxItems() {
    return this.section.maxItems;
  }

  @Override
  public final int getMinItems() {
    return this.section.minItems;
  }

  @Override
  public final double getSEM() {
    Variable2 variable;
    // Throws IllegalStateException when the context returns null for the SEM variable name, or
    // returns a value whose type is not DOUBLE, rather than converting it.
    if ((variable = this.section.getContext().evaluateVariable(this.section.semVariableName)) == null) {
      throw new IllegalStateException(
          new StringBuilder("The Northwind grade evaluator requires an evaluation provider that can return an ")
              .append(this.section.semVariableName).append(" value.").toString());
    } else {
      if (!variable.getType().equals(VariableType.DOUBLE)) {
        throw new IllegalStateException(
            new StringBuilder("The Northwind grade evaluator requires an evaluation provider that can return the ")
                .append(this.section.semVariableName).append(" value as a decimal.").toString());
      }
      return ((DecimalVariable) variable).doubleValue();
    }
  }

  @Override
  public final double getTheta() {
    Variable2 variable;
    // Applies the same null and DOUBLE checks as getSEM, here to the theta variable name.
    if ((variable = this.section.getContext().evaluateVariable(this.section.thetaVariableName)) == null) {
      throw new IllegalStateException(
          new StringBuilder("The Northwind grade evaluator requires an evaluation provider that can return an ")
              .append(this.section.thetaVariableName).append(" value.").toString());
    } else {
      if (!variable.getType().equals(VariableType.DOUBLE)) {
        throw new IllegalStateException(
            new StringBuilder("The Northwind grade evaluator requires an evaluation provider that can return the ")
                .append(this.section.thetaVariableName).append(" value as a decimal.").toString());
      }
      return ((DecimalVariable) variable).doubleValue();
    }
  }

  @Override
  public final double getZScore() {
    return this.section.zScore;
  }
}

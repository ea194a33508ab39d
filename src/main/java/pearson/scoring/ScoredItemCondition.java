/*
 * Item condition that holds exactly when the item's scored flag equals the boolean given at
 * construction, so true selects scored items and false selects unscored ones.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class ScoredItemCondition implements Condition {
  private final boolean expectedScored;

  ScoredItemCondition(boolean expectedScored) {
    this.expectedScored = expectedScored;
  }

  @Override
  public final boolean meetsCondition(SequenceItem sequenceItem) {
    if (sequenceItem.isScored() == this.expectedScored) {
      return true;
    }
    return false;
  }
}

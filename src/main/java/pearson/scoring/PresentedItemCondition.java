/*
 * Item condition that holds exactly when the item's presented flag equals isEquality(), so the
 * comparison type picks either presented or unpresented items.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class PresentedItemCondition extends ComparisonCondition {
  PresentedItemCondition(String comparisonType) {
    super(comparisonType);
  }

  @Override
  public final boolean meetsCondition(SequenceItem sequenceItem) {
    if (isEquality() == sequenceItem.isPresented()) {
      return true;
    }
    return false;
  }
}

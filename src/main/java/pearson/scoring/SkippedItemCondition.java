/*
 * Matches when the item's skipped flag equals the inherited isEquality() result, so that flag
 * selects either skipped or unskipped items.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class SkippedItemCondition extends ComparisonCondition {
   SkippedItemCondition(String op) {
      super(op);
   }

   @Override
   public final boolean meetsCondition(SequenceItem item) {
      return this.isEquality() == item.isSkipped();
   }
}

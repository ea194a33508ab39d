package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Records an item's name and correctness at creation time, for later comparison.
 */
final class ItemSnapshot {
  String itemName;
  boolean correct;

  ItemSnapshot(SequenceItem sequenceItem) {
    this.itemName = sequenceItem.getName();
    this.correct = sequenceItem.isCorrect();
  }

  // True when the item still has the recorded name and correctness.
  static boolean matches(ItemSnapshot snapshot, SequenceItem sequenceItem) {
    // Name is compared with equals, so a null recorded name throws.
    if (snapshot.itemName.equals(sequenceItem.getName()) && snapshot.correct == sequenceItem.isCorrect()) {
      return true;
    }
    return false;
  }
}

/*
 * Item condition that passes when the item's metadata value equals the operand, ignoring case; for
 * example, "Yes" matches "yes". A missing value never matches.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class StringEqualsCondition extends MetadataCondition {

  private final String operand;

  StringEqualsCondition(String metadataKey, String operand) {
    super(metadataKey);
    // A null operand is rejected so the comparison below cannot throw.
    if (operand == null) {
      throw new IllegalArgumentException("Null: operand");
    }
    this.operand = operand;
  }

  @Override
  final public boolean meetsCondition(SequenceItem item) {
    String value = (String) getProviderFor(item).getValue(item.getItemDescriptor().getKey(),
            getMetadataKey());

    return this.operand.equalsIgnoreCase(value);
  }
}

/*
 * Item condition that passes when the item's numeric metadata value, found through its provider by
 * item key and metadata key, is at least the threshold. For example, "3.5" against 3.0 passes.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class MetadataAtLeastCondition extends MetadataCondition {

  private final double threshold;

  MetadataAtLeastCondition(String metadataKey, double value) {
    super(metadataKey);
    this.threshold = value;
  }

  @Override
  final public boolean meetsCondition(SequenceItem item) {
    Object value = getProviderFor(item).getValue(item.getItemDescriptor().getKey(),
            getMetadataKey());

    // A missing value fails the condition instead of throwing, while a non-numeric value throws.
    if (value == null) {
      return false;
    } else {
      try {
        double val = Double.parseDouble((String) value);
        return val >= threshold;
      } catch (NumberFormatException ex) {
        throw new RuntimeException("Metadata value '" + value
                + "' specified for key '" + getMetadataKey()
                + "' is not a numeric value.", ex);
      }
    }
  }
}

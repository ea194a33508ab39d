/*
 * Tests a sequence item by looking up one metadata value for the item's descriptor key, parsing it
 * as a double and returning true only when it is strictly below the fixed threshold.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

final class MetadataBelowCondition extends MetadataCondition {

    private final double threshold;

    MetadataBelowCondition(final String metadataKey, final double threshold) {
        super(metadataKey);
        this.threshold = threshold;
    }

    @Override
    public final boolean meetsCondition(final SequenceItem item) {
        Object value;
        // An item with no value for the key fails the condition instead of raising an error.
        if ((value = getProviderFor(item).getValue(item.getItemDescriptor().getKey(), getMetadataKey())) == null) {
            return false;
        }

        try {
            if (Double.parseDouble((String) value) < this.threshold) {
                return true;
            } else {
                return false;
            }
        } catch (final NumberFormatException nfe) {
            throw new RuntimeException("Metadata value '" + value + "' specified for key '" + getMetadataKey() + "' is not a numeric value.", nfe);
        }
    }
}

package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Condition met when the metadata value of an item, looked up by the item's
 * descriptor key, is present and differs from the operand.
 */
final class MetadataNotEqualCondition extends MetadataCondition {

	/**
	 * The string to match against the value.
	 */
	private final String operand;

	/**
	 * Creates the condition.
	 * @param metadataKey The metadata key to get the value for
	 * @param operand The string to match against the value.
	 */
	MetadataNotEqualCondition(String metadataKey, String operand) {
		super(metadataKey);

		// The operand is required, so equalsIgnoreCase in meetsCondition cannot be called on null.
		if(operand == null)
			throw new IllegalArgumentException("Null: operand");

		this.operand = operand;
	}

	/**
	 * Calls getValue with the given metadata key, and checks if it's not equal to the operand.
	 * @return <code>true</code> if the retrieved value is not null and not equal to the operand,
	 * otherwise <code>false</code>.
	 */
	@Override
	public final boolean meetsCondition(SequenceItem item)
	{
		Object value;
		// A missing metadata value fails the condition; a non-String value throws
		// ClassCastException.
		if((value = getProviderFor(item)
				.getValue(item.getItemDescriptor().getKey(), getMetadataKey())) != null
			&& !operand.equalsIgnoreCase((String)value))
			return true;

		return false;
	}
}

package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Complete Condition.
 *
 */
final class CompleteCondition extends ComparisonCondition {
	
	/**
	 * Ctor
	 * @param comparisonType A string containing a value indicating whether
	 * the condition is about the equality or inequality of two values.
	 */
	CompleteCondition(String comparisonType) {
		super(comparisonType);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final boolean meetsCondition(SequenceItem item)
	{
		// An equality condition matches complete items; an inequality condition matches incomplete
		// ones.
		return (isEquality() == item.isComplete());
	}
}

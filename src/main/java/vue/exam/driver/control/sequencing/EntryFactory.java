package vue.exam.driver.control.sequencing;

/**
 * Builds the journal entry recorded for a shown item.
 */
public interface EntryFactory
{
	/** Creates and returns an entry built using the given action and item. */
	SequenceItem make(ActionDescriptor action, ItemDescriptor userItemEntry);

}

package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Provides a pass through filter taking on the identity property.
 *
 */
final class PassThroughFilter implements ItemFilter {

    /**
     * {@inheritDoc}
     */
	@Override
	public final SequenceItem[] filter(SequenceItem[] src)
	{
		// Returns the same array instance, not a copy.
		return src;
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	public final boolean isFiltered(SequenceItem item)
	{
		// No item is ever excluded.
		return false;
	}
}

package pearson.results;

import vue.exam.driver.control.sequencing.SequenceItem;

/** Wrapper for a {@link SequenceItem}. */
final class ItemWrapper
{
    //
    // Variables ===========================================================================
    //

    /** The item being wrapped. */
    final SequenceItem item;

    //
    // Initializers ========================================================================
    //

    /** @param item the {@link SequenceItem} being wrapped */
    ItemWrapper(SequenceItem item)
    {
        // Stored as given; null is not rejected.
        this.item = item;
    }
}

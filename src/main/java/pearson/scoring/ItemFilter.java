/*
 * Contract for filtering an array of sequence items and testing a single item.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

public interface ItemFilter {
    public SequenceItem[] filter(SequenceItem[] items);

    public boolean isFiltered(SequenceItem item);
}

package vue.exam.driver.control.providers;

import java.util.Comparator;

import pearson.eligibility.SelectionNode;

/**
 * Sorts {@link SelectionNode} objects by the <code>adjustment</code> property
 *
 */
final class AdjustmentComparator implements Comparator<SelectionNode> {

    /**
     * Creates a new comparator
     */
    AdjustmentComparator() {
        //Intentionally empty
    }

    /**
     * @see Comparator#compare(Object, Object)
     */
    @Override
    public final int compare(SelectionNode o1, SelectionNode o2) {
        // Ascending order: the smallest adjustment sorts first. Boxing avoids the overflow that
        // subtracting two ints could cause.
        return Integer.valueOf(o1.getAdjustment()).compareTo(Integer.valueOf(o2.getAdjustment()));
    }
}

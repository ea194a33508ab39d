/*
 * Checks whether every statistical constraint accepts every item in a given set; with either
 * collection empty the answer is true.
 */
package pearson.validation;

import java.util.List;
import java.util.Set;

import pearson.constraint.StatisticalConstraint;
import pearson.selection.Item;

public class ConstraintCoverage {

    private Set<Item> items;
    private List<StatisticalConstraint> constraints;

    public ConstraintCoverage(Set<Item> items, List<StatisticalConstraint> constraints){
        this.items = items;
        this.constraints = constraints;
    }

    /**
     * A single rejection anywhere makes the result false, e.g. one of 3 constraints rejecting one
     * of 10 items.
     */
    public boolean isFullyCovered() {
        boolean missing = false;

        for(StatisticalConstraint c : constraints) {
            for(Item i : items) {
                if (c.validate(i) == false) {
                    missing = true;
                }
            }
        }

        if (!missing) {
            return true;
        }
        return false;
    }
}

/*
 * Orders items by the range constraints they match: each item maps to the positions of its
 * matching constraints, with a match dropped when another match's content areas strictly contain
 * its own, and the two sorted position lists are compared element by element. Items matching
 * nothing sort last.
 */
package pearson.selection2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import pearson.selection.Item;
import pearson.selection.RangeConstraint;

/**
 * Orders items by the positions of the range constraints they match.
 */
public class ConstraintComparator implements Comparator {

  private final List<RangeConstraint> constraints;
  
  /**
   * List position is each constraint's priority. Null and empty arrays both throw
   * NullPointerException; null elements are accepted and skipped when matching.
   */
  public ConstraintComparator(RangeConstraint... constraints) {
    if (constraints == null) {
      throw new NullPointerException("Null: contentAreaConstraints");
    }
    
    if (constraints.length == 0) {
      throw new NullPointerException("Empty: contentAreaConstraints");
    }
    
    this.constraints = new LinkedList<RangeConstraint>(Arrays.asList(constraints));
  }

  public int compareItems(final Item item1, final Item item2) {
    final List<IndexedConstraint> applicableConstraints1 = applicableConstraints(item1);
    final int size1 = applicableConstraints1.size();
    final List<IndexedConstraint> applicableConstraints2 = applicableConstraints(item2);
    final int size2 = applicableConstraints2.size();

    if (size1 == 0 && size2 != 0) {
      return 1;
    } else if (size1 != 0 && size2 == 0) {
      return -1;
    }
    
    // At this point both lists are either empty or non-empty
    int describedBy;
    // A list that is a prefix of the other counts as equal: [0, 2] against [0] compares only
    // position 0 and returns 0.
    if ((describedBy = Math.min(applicableConstraints1.size(), applicableConstraints2.size())) == 0) {
      return 0;
    }

    // Quit comparing at the first pair of constraints whose positions differ
    int adj = 0;
    // The lower position wins: [0, 2] against [1] compares 0 with 1 and returns -1, sorting the
    // first item earlier.
    for (int i = 0; i < describedBy; i++) {
      adj = applicableConstraints1.get(i).compareIndex(applicableConstraints2.get(i));

      if (adj != 0) {
        break;
      }
    }

    return adj;
  }
  
  private List<IndexedConstraint> applicableConstraints(Item item) {
    List<IndexedConstraint> applicableConstraints = new ArrayList<IndexedConstraint>();
    for (int i = 0; i < constraints.size(); i++) {
      RangeConstraint constraint;
      // A null entry still takes up a position, so later constraints keep their index.
      if ((constraint = constraints.get(i)) != null &&
          constraint.matches(item)) {
        // Index is the constraint's position, used as its priority
        applicableConstraints.add(new IndexedConstraint(i, constraint));
      }
    }
    
    // Drop constraints whose content areas are a strict subset of another's
    List<IndexedConstraint> toRemove = new ArrayList<IndexedConstraint>();
    for (int i = 0; i < applicableConstraints.size(); i++) {
      for (int j = 0; j < applicableConstraints.size(); j++) {
        if (i == j) {
          continue;
        }
        
        IndexedConstraint c1 = applicableConstraints.get(i);
        IndexedConstraint c2 = applicableConstraints.get(j);
        // Equal content-area sets keep both constraints.
        if (c1.constraint.getContentAreas().containsAll(c2.constraint.getContentAreas()) &&
            !c2.constraint.getContentAreas().containsAll(c1.constraint.getContentAreas())) {
          toRemove.add(c2);
        }
      }
    }
    // removeAll copes with a constraint queued more than once.
    applicableConstraints.removeAll(toRemove);
    Collections.sort(applicableConstraints);

    return applicableConstraints;
  }
  
  @Override
  public int compare(Object item1, Object item2) {
    // Throws ClassCastException unless both arguments are Items.
    return compareItems((Item)item1, (Item)item2);
  }
}

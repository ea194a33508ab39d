/*
 * Pairs a range constraint with its position in ConstraintComparator's list; compareIndex and
 * compareTo order by that position alone, so sorting puts higher-priority constraints first.
 */
package pearson.selection2;

import pearson.selection.RangeConstraint;

class IndexedConstraint implements Comparable {
  
  private final Integer index;
  
  final RangeConstraint constraint;
  
  IndexedConstraint(final int index, final RangeConstraint constraint) {
    this.index = index;
    this.constraint = constraint;
  }

  public int compareIndex(final IndexedConstraint indexedConstraint) {
    return index.compareTo(indexedConstraint.index);
  }
  
  @Override
  public int compareTo(Object o) {
    return compareIndex((IndexedConstraint) o);
  }
}

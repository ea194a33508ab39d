/*
 * Holds an ordered list of range constraints and a fixed item count, and checks proposed item sets
 * against them. isSatisfied first rejects any set whose size differs from the total. It then calls
 * checkAndRecord on each constraint and stops at the first one that fails, so the constraints
 * after it record nothing for that call. When a Random is supplied, a shuffled copy of the list
 * sets the check order, which varies which constraints get to record a result.
 */
package pearson.selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DefaultBlueprint implements Blueprint {
  private final List<RangeConstraint> constraints = new ArrayList<RangeConstraint> ();
  private final int totalItems;
  private Random random;
  
  /**
   * With no Random, constraints are always checked in the order they were added.
   */
  public DefaultBlueprint(final int totalItems){
    this(totalItems, null);
  }
  
  public DefaultBlueprint(final int totalItems, final Random random){
    if(totalItems <= 0) {throw new IllegalArgumentException(String.format("totalItems must be greater than zero, found [%d]", totalItems));}
    this.totalItems = totalItems;
    this.random = random;
  }

  @Override
  public Blueprint addConstraint(final RangeConstraint constraint) {
    if(constraint == null) {throw new NullPointerException("Null: constraint");}
    this.constraints.add(constraint);
    return this;
  }
  
  /**
   * Returns an unmodifiable list of the constraints assigned to this blueprint.
   */
  @Override
  public List<RangeConstraint> getConstraints(){
    return Collections.unmodifiableList(this.constraints);
  }
  
  @Override
  public int getTotalItems(){
    return this.totalItems;
  }

  /**
   * Uses the built-in random number generator, if one was available, to shuffle
   * the order in which the constraints are checked.
   */
  @Override
  public boolean isSatisfied(final Set<Item> items) {
    if(items == null) {throw new NullPointerException("Null: items");}
    // short circuit evaluation when the size is wrong
    if(items.size() != this.totalItems){return false;}
    boolean result = true;
    List<RangeConstraint> iterable;
    if(random == null) {
      iterable = this.constraints;
    } else {
      // The copy keeps the shuffle from reordering the stored list, which getConstraints exposes.
      iterable = new LinkedList<RangeConstraint>(this.constraints);
      Collections.shuffle(iterable, random);
    }
    Iterator<RangeConstraint> rangeConstraintIterator = iterable.iterator();
    RangeConstraint rc;
    // Example: for constraints [a, b, c] with b failing, a and b record an outcome and c is never
    // checked.
    while(rangeConstraintIterator.hasNext() && result){
      rc = rangeConstraintIterator.next();
      result = rc.checkAndRecord(items);
    }
    return result;
  }
}

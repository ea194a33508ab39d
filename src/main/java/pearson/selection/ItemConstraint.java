package pearson.selection;

import java.util.List;
import java.util.Set;

import pearson.constraint.IntBounds;
import pearson.distribution.Range;

/**
 * Beyond the constraint contract, IntBounds supplies the minimum and maximum, which
 * RangeConstraint uses to return its accept and reject counts.
 */
public interface ItemConstraint extends pearson.constraint.Constraint, IntBounds {
  /**
   * Extracts instances from a collection that meet selection criteria
   * defined by the implementing object. 
   * 
   * @param items a non-null {@link List} of {@link Item} instances
   * @return a non-null {@link List} of satisfactory {@link Item} instances
   */
  List<Item> selectMatching(List<Item> items);

  /**
   * Determines how many unique entries in the list meet the implementing instance's criteria.
   * 
   * @param current
   *          a non-null List
   * @return a non-negative integer
   */
  int countMatching(List<Item> current);

  /**
   * Gets the content areas associated with the implementing instance.
   * @return a non-empty non-null list of {@link ContentArea} instances
   */
  List<ContentArea> getContentAreas();
  
  /**
   * Gets the identifier associated with the implementing instance.
   * @return a non-empty non-null string
   */
  String getId();
  
  /**
   * Gets this instance's selection parameters
   * 
   * @return a non-null {@link Range} instance
   */
  Range getRange();
  
  /**
   * Gets a boolean flag indicating whether or not this constraint should have a minimum of > 0.
   * 
   * @return true, if a minimum value greater than zero should be enforced by a solver
   */
  boolean isRequired();
  
  /**
   * Determines if an {@link Item} meets the instance's criteria.
   * 
   * @param i a non-null Item.
   * @return true if the item meets the instance's criteria
   */
  boolean matches(Item i);

  /**
   * Determines if a set of {@link Item}s meets the implementing instance's
   * criteria, and records the outcome.
   * 
   * @param proposed
   *          a non-null Set of Items
   * @return true if the supplied Set is valid
   */
  boolean checkAndRecord(Set<Item> proposed);

  /**
   * Determines if the criteria on which the implementing instance
   * is applied require the exclusion of all other items from
   * all related constraints in the same {@link RangeConstraint}
   * 
   * @return true, if it does require enforcement of this rule
   */
  boolean isExclusive();

  /**
   * Determines if the provided {@link ItemConstraint} instance is covered in any
   * way by this instance.
   * 
   * @param other a non-null ItemConstraint value
   * @return true, if there is overlap
   */
  boolean overlaps(final ItemConstraint other);

  /**
   * Determines if the provided {@link ItemConstraint} instance is partially encapsulated by
   * this instance.
   * 
   * @param other a non-null ItemConstraint value
   * @return true, if the instances overlap and this instance has more content areas
   * than the other
   */
  boolean supersedes(final ItemConstraint other);
  
  /**
   * Determines if the instance conflicts with the supplied {@link ItemConstraint} reference.
   * 
   * @param other a non-null reference
   * @return true if the ranges of both instances cannot be satisfied together
   */
  boolean conflictsWith(final ItemConstraint other);
}

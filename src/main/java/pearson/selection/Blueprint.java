package pearson.selection;

import java.util.List;
import java.util.Set;

/**
 * A Blueprint serves to organize a {@link List} of {@link RangeConstraint}s and determine
 * if a collection of {@link Item}s "satisfies" the {@link Blueprint}, meaning
 * that the items comply with all of its internal constraints.
 *
 */
public interface Blueprint {
  
  /**
   * Gets the total number of items that should be included when
   * {@link #isSatisfied(Set)} is called.
   * 
   * @return an integer value greater than zero
   */
  public int getTotalItems();
  
  /**
   * Adds a {@link RangeConstraint} to this Blueprint.
   * 
   * @param constraint a {@link RangeConstraint}, cannot be null
   * @return the instance on which this method was called
   */
  public Blueprint addConstraint(RangeConstraint constraint);
  
  /**
   * Gets an unmodifiable listing of the constraints associated with this instance.
   * 
   * @return an unmodifiable non-null, possibly empty {@link List} of {@link RangeConstraint} instances 
   */
  public List<RangeConstraint> getConstraints();
  
  /**
   * Determines if the provided items all comply with the instance's set of
   * internal constraints.
   * 
   * @param items a non-null Set of {@link Item}s
   * @return true if the provided items comply with this instance's set of
   * internal constraints, otherwise false
   */
  boolean isSatisfied(Set<Item> items);
}

package pearson.selection;

import java.util.LinkedList;
import java.util.List;

/**
 * A stateful filter: exclusions persist across filter calls until include or clear is called.
 */
public interface ExclusionFilter {
  /**
   * Filters the provided list of items based on the current state of known data.
   * 
   * @param items a non-null List
   * @return a LinkedList of the items that were not filtered out
   */
  LinkedList<Item2> filter(List<Item2> items);
  
  /**
   * Blacklists an {@link Item2} from the algorithm.
   * 
   * @param item a non-null Item.
   */
  void exclude(Item2 item);
  
  /**
   * Removes a blacklisted {@link Item2} from the algorithm.
   * @param item a non-null Item.
   */
  void include(Item2 item);
  
  /**
   * Removes all exclusions.
   */
  void clear();
  
  
}

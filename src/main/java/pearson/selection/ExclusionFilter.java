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
  LinkedList<Item> filter(List<Item> items);
  
  /**
   * Blacklists an {@link Item} from the algorithm.
   * 
   * @param item a non-null Item.
   */
  void exclude(Item item);
  
  /**
   * Removes a blacklisted {@link Item} from the algorithm.
   * @param item a non-null Item.
   */
  void include(Item item);
  
  /**
   * Removes all exclusions.
   */
  void clear();
  
  
}

package pearson.selection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Holds a set of excluded items and drops them, and any item that lists one of them as related,
 * from filtered lists.
 */
public class DefaultExclusionFilter implements ExclusionFilter {
  /** items to exclude from successful results */
  private final Set<Item2> excludedItems = new HashSet<Item2>();
  
  /**
   * Removes excluded items, and items related to excluded items, from the supplied list.
   * 
   * @param items a non-null {@link List} of {@link Item2}s
   * @return a {@link LinkedList} of the {@link Item2}s from the source list that are
   * neither excluded nor related to an excluded item; can be an empty list 
   */
  @Override
  public LinkedList<Item2> filter(List<Item2> items){
    if(items == null){throw new NullPointerException("Null: items");}
    // Works on a copy, so the caller's list is never changed.
    LinkedList<Item2> filteredList = new LinkedList<Item2>(items);

    // remove explicit exclusions
    filteredList.removeAll(this.excludedItems);
    
    // remove items with excluded related items
    List<Item2> excludedItems = new ArrayList<Item2>();
    // Matches are collected first and removed afterwards, because removing while iterating a
    // LinkedList would throw ConcurrentModificationException.
    for(Item2 item: filteredList){
      if(!isFreeOfExclusions(item)){
        excludedItems.add(item);
      }
    }
    
    for(Item2 item: excludedItems){
      filteredList.remove(item);
    }
    
    return filteredList;
  }
  
  private boolean isFreeOfExclusions(Item2 item) {
    boolean result = true;
    List<Item2> relatedItems;
    // A null related list counts as free of exclusions.
    if((relatedItems = item.getRelatedItems()) != null) {
      for(Item2 relatedItem : relatedItems) {
        if(excludedItems.contains(relatedItem)){
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Excludes the supplied {@link Item2} from subsequent filtering results.
   * 
   * @param item the Item to be excluded
   */
  @Override
  public void exclude(Item2 item){
    if(item == null) {throw new NullPointerException("Null: item");}
    this.excludedItems.add(item);
  }
  
  /**
   * Includes a previously excluded {@link Item2}.
   * 
   * @param item the Item2 to be included
   */
  @Override
  public void include(Item2 item) {
    if(item == null) {throw new NullPointerException("Null: item");}
    this.excludedItems.remove(item);
  }
  
  /**
   * Wipes all exclusions.
   **/
  @Override
  public void clear(){
    this.excludedItems.clear();
  }
}

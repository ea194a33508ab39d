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
  private final Set<Item> excludedItems = new HashSet<Item>();
  
  /**
   * Removes excluded items, and items related to excluded items, from the supplied list.
   * 
   * @param items a non-null {@link List} of {@link Item}s
   * @return a {@link LinkedList} of the {@link Item}s from the source list that are
   * neither excluded nor related to an excluded item; can be an empty list 
   */
  @Override
  public LinkedList<Item> filter(List<Item> items){
    if(items == null){throw new NullPointerException("Null: items");}
    // Works on a copy, so the caller's list is never changed.
    LinkedList<Item> filteredList = new LinkedList<Item>(items);

    // remove explicit exclusions
    filteredList.removeAll(this.excludedItems);
    
    // remove items with excluded related items
    List<Item> excludedItems = new ArrayList<Item>();
    // Matches are collected first and removed afterwards, because removing while iterating a
    // LinkedList would throw ConcurrentModificationException.
    for(Item item: filteredList){
      if(!isFreeOfExclusions(item)){
        excludedItems.add(item);
      }
    }
    
    for(Item item: excludedItems){
      filteredList.remove(item);
    }
    
    return filteredList;
  }
  
  private boolean isFreeOfExclusions(Item item) {
    boolean result = true;
    List<Item> relatedItems;
    // A null related list counts as free of exclusions.
    if((relatedItems = item.getRelatedItems()) != null) {
      for(Item relatedItem : relatedItems) {
        if(excludedItems.contains(relatedItem)){
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Excludes the supplied {@link Item} from subsequent filtering results.
   * 
   * @param item the Item to be excluded
   */
  @Override
  public void exclude(Item item){
    if(item == null) {throw new NullPointerException("Null: item");}
    this.excludedItems.add(item);
  }
  
  /**
   * Includes a previously excluded {@link Item}.
   * 
   * @param item the Item to be included
   */
  @Override
  public void include(Item item) {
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

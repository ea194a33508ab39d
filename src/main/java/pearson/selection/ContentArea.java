package pearson.selection;

import java.util.ArrayList;
import java.util.List;

/**
 * A ContentArea represents a division of content within a test form. E.g. SCIENCE.
 * 
 */
public final class ContentArea implements Comparable {
  /** the name of the content area */
  private final String name;
  
  /**
   * @param contentArea A non-null non-empty name
   */
  public ContentArea(String contentArea){
    if(contentArea == null) {throw new NullPointerException("Null: contentArea");}
    if(contentArea.isEmpty()) {throw new IllegalArgumentException("Empty: contentArea");}
    this.name = contentArea;
  }
  
  @Override
  public final boolean equals(final Object obj) {
    if(this == obj) {return true;}
    if(obj == null || this.getClass() != obj.getClass()) {return false;}

    final ContentArea theOther = (ContentArea) obj;
    // Names compare case-insensitively, so "Math" and "MATH" are equal, and hashCode follows the
    // same rule.
    return name.toLowerCase().equals(theOther.name.toLowerCase());
  }

  /**
   * Gets the name associated with this ContentArea.
   * @return a non-null non-empty String.
   */
  public final String getName() {
    return name;
  }
  
  /**
   * Filters a list of items based on their content area membership.
   * 
   * @param items a non-null List
   * @return a ArrayList of items that are associated with the passed {@link ContentArea}, can be empty
   */
  public final List<Item> filterItems(final List<Item> items){
    final List<Item> filteredItem = new ArrayList<Item>();
    for(final Item i:  items){
      if(this.appliesTo(i)){
        filteredItem.add(i);
      }
    }
    return filteredItem;
  }

  @Override
  public final int hashCode() {
    return name.toLowerCase().hashCode();
  }

  /**
   * Determines if an {@link Item} is eligible for this content area.
   * 
   * @param item a non-null {@link Item} instance
   * @return a flag indicating whether an item belongs to this content area
   */
  public final boolean appliesTo(final Item item) {
    // Uses the item's list and ContentArea.equals, so the match ignores case.
    return item.getContentAreas().contains(this);
  }
  
  @Override
  public final String toString(){
    return this.getName();
  }

  /**
   * Ordering is case-sensitive, unlike equals, so equal areas may not compare as 0.
   */
  @Override
  public final int compareTo(final Object o) {
    if(o instanceof ContentArea){
      return name.compareTo(((ContentArea)o).name);
    }
    throw new UnsupportedOperationException("Instances of ContentArea cannot be compared to things that are not instances of ContentArea.");
  }
}

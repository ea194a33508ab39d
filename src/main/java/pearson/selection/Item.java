package pearson.selection;

import java.util.List;
import java.util.Set;

/**
 * A minimal interface to represent an asset that used as the smallest
 * indivisible unit of test content.
 *
 */
public interface Item {
  /**
   * Gets the human-readable identifier for the implementing instance.
   *
   * @return a non-empty non-null string
   */
  String getIdentity();

  /**
   * Gets the metadata keys associated with the implementing instance.
   * @return an unmodifiable non-null Set of non-empty non-null strings
   */
  Set<String> getMetadataKeys();
  
  /**
   * Gets the content areas to which the implementing instances belong.
   * @return an unmodifiable non-null List of {@link ContentArea} instances
   */
  List<ContentArea> getContentAreas();
  
  /**
   * Obtains data associated with the supplied metadata key.
   * 
   * @param name a non-null non-empty String
   * @return A String associated with the metadata key, or null if
   * there is no association with the supplied key.
   */
  public String getMetadata(final String name);

  /**
   * Gets a view of the instance's metadata keys.
   *
   * @return a non-null Set of strings
   */
  Set<String> getMetadataKeyView();
  
  /**
   * Adds a list of Items that shouldn't appear in a test form with this Item.
   * 
   * @param items a non-null List
   */
  void addRelatedItems(List<Item> items);
  
  /**
   * Gets the list of Items that should not be included in a test
   * form with this item.
   * 
   * @return a List of related items
   */
  List<Item> getRelatedItems();
}

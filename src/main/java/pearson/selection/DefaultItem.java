package pearson.selection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.distribution.CaseInsensitiveMap;

/**
 * An implementation of {@link Item}.
 *
 */
public final class DefaultItem implements Item {
  /** identity of the item */
  private final String identity;
  /** content areas to which this item belongs */
  private final List<ContentArea>  contentAreaMemberships = new ArrayList<ContentArea>(2);
  /** metadata */
  private final Map<String, String> metadata = new CaseInsensitiveMap<>();
  /**
   * Items that must not share a form with this one; read by DefaultExclusionFilter and
   * ItemPairIndex. The list is returned as is, so callers can change it.
   */
  private final List<Item> relatedItems = new ArrayList<Item>();
  
  /**
   * Instantiates a DefaultItem.
   *
   * @param id A String identifying this Item.
   * @param contentAreaMemberships A List of {@link ContentArea}s in which this
   * Item appears.
   * @param metadata A Map of String keys and values.
   */
  public DefaultItem(final String id, final List<ContentArea>contentAreaMemberships, final Map<String, String> metadata)
  {
    // Identity alone drives equals and hashCode, so it must be present and non-empty.
    if(id == null) {throw new NullPointerException("Null: identity");}
    if(id.isEmpty()) {throw new IllegalArgumentException("Empty: identity");}
    this.identity = id;
    
    // Null memberships or metadata leave the item with none; the caller's collections are copied,
    // so later changes to them do not reach this item.
    if (contentAreaMemberships != null) {
      this.contentAreaMemberships.addAll(contentAreaMemberships);
    }
    if (metadata != null) {
      this.metadata.putAll(metadata);
    }
  }

  @Override
  public final String getIdentity() {
    return this.identity;
  }

  /**
   * Returns an unmodifiable List of the content areas to which this Item
   * belongs.
   * @return An unmodifiable list of non-null {@link ContentArea} instances.
   */
  @Override
  public final List<ContentArea> getContentAreas() {
    return Collections.unmodifiableList(contentAreaMemberships);
  }
  
  @Override
  public final Set<String> getMetadataKeys() {
    return Collections.unmodifiableSet(this.metadata.keySet());
  }
  
  @Override
  public final String getMetadata(String name){
    return this.metadata.get(name);
  }
  
  /**
   * Gets a view of this instance's metadata keys.
   * @return a non-null Set of strings
   */
  @Override
  public final Set<String> getMetadataKeyView(){
    // Unlike getMetadataKeys, this is the live key set, so removing through it changes the item's
    // metadata.
    return this.metadata.keySet();
  }
  
  /**
   * Hash and equality use identity only, so two items with the same id but different areas or
   * metadata count as the same item in sets.
   */
  @Override
  public final int hashCode() {
    return identity.hashCode();
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj ) {return true;}
    if (!(obj instanceof DefaultItem)) {return false;}
    final DefaultItem theOther = (DefaultItem) obj;
    return identity.equals(theOther.identity);
  }

  @Override
  public final String toString() {
    return String.format(
      "%s{ identity=%s, contentAreaMemberships=%s, metadata=%s}",
      this.getClass().getSimpleName(), identity, contentAreaMemberships, metadata
    );
  }
  
  /**
   * Creates a human-readable full report on this instance's contents
   * 
   * @return a non-null string
   */
  public final String formatAsText() {
    final String ls = System.getProperty("line.separator");
    final StringBuilder sb = new StringBuilder("[" + identity + "]");
    sb.append(ls);
    if (!contentAreaMemberships.isEmpty()) {
      sb.append("contentAreaMemberships=");
      for (int i = 0; i < contentAreaMemberships.size(); i++) {
        sb.append(contentAreaMemberships.get(i).getName());
        if (i < (contentAreaMemberships.size() - 1)) {
          sb.append(',');
        }
      }
      sb.append(ls);
    }
    // One line per metadata entry, e.g. "[A1]", "contentAreaMemberships=MATH,SCIENCE", "level=2".
    for (final String key : metadata.keySet()) {
      sb.append(key)
      .append('=').append(metadata.get(key));
      sb.append(ls);
    }
    return sb.toString();
  }

  @Override
  public final void addRelatedItems(final List<Item> items) {
    // Repeated calls append, so the same related item can be listed twice; null throws from
    // addAll.
    relatedItems.addAll(items);
  }

  @Override
  public final List<Item> getRelatedItems() {
    return relatedItems;
  }
}

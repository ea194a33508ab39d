/*
 * Adapts an ExternalScorable to Saveable; each save() call forwards to the item's saveItemState.
 */
package pearson.response2;

import pearson.response.ExternalScorable;

final class ItemStateSaver implements Saveable {
  
  private final ExternalScorable item;
  
  ItemStateSaver(final ExternalScorable item) {
    this.item = item;
  }
  
  @Override
  public void save() {
    item.saveItemState();
  }
}

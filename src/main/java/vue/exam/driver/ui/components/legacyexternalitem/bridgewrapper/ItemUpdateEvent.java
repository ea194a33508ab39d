/*
 * Event holding any source object; ExternalItemBridge casts the source to ContextualEvent to read
 * where the update came from.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

public class ItemUpdateEvent
{
  private final Object source;
  
  public ItemUpdateEvent(final Object source)
  {
    this.source = source;
  }
  
  public Object getSource()
  {
    return source;
  }
}

/*
 * Turns each state change of the item into an EXTERNAL_UPDATE ItemUpdateEvent on the Guava event
 * bus, which ExternalItemBridge.navigateComplete uses to give back its semaphore.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.google.common.eventbus.EventBus;

import pearson.exam.ui.UpdateSource;
import pearson.exam.ui.ContextualEvent;
import pearson.externalitem.StateChangeListener;
import pearson.input.InputDescriptor;

final class EventBusStateHandler implements StateChangeListener
{
  private final EventBus eventBus;
  
  EventBusStateHandler(final EventBus eventBus)
  {
    this.eventBus = eventBus;
  }
  
  @Override
  public final void onStateChange(InputDescriptor inf)
  {
    // With a null bus the change is dropped without an event.
    if (eventBus != null)
    {
      eventBus.post(new ItemUpdateEvent(new ContextualEvent(this, UpdateSource.EXTERNAL_UPDATE)));
    }
  }
}

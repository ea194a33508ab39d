package vue.exam.driver.ui.util;

import com.dorlera.interceptor.Interceptor;
import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import vue.exam.core.resource.InputEventsResource;
import vue.exam.core.resource.ResourceContainer;

/**
 * EventRestrictor registers prohibited keyboard and mouse events as defined by
 * an InputEventsResource.
 */
public class EventRestrictor
{
   /**
    * Declared but not used by any code in this class.
    */
   private final static Logger log = Logger.getLogger(EventRestrictor.class);

   private final InputEventsResource restrictedEvents;

   /**
    * Constructor accepts a ResourceContainer so that it can resolve the
    * restricted events InputEventsResource with the following navigation path:
    * "System.UserInterface", "Restricted".
    * 
    * @param resourceContainer ResourceContainer containing the
    *                          InputEventsResource to grab.
    */
   public EventRestrictor(ResourceContainer resourceContainer)
   {
      Validator.requireNonNull("resourceContainer", resourceContainer);

      // Resolved once at construction, so later changes to the container are not seen.
      this.restrictedEvents = resourceContainer.getInputEvents("System.UserInterface", "Restricted");
   }

   /**
    * Registers the events described in InputEventsResource as being restricted.
    * 
    * @param hashCode Applies the interceptor to this window.
    * @return Always 1.
    */
   public synchronized int attachWindow(int hashCode)
   {
      // Both methods are synchronized, so an attach and a release for windows do not interleave.
      Interceptor.registerProhibitedEvents(
            restrictedEvents.getKeyboardEvents(), restrictedEvents.getMouseEvents(), hashCode);

      // The constant is returned whatever the interceptor does.
      return 1;
   }

   /**
    * Restores the event consumer to allow all events.
    * 
    * @param hashCode Hash code used when attached.
    * @return Value returned by the interceptor.
    */
   public synchronized int releaseWindow(int hashCode)
   {
      return Interceptor.liftAllEventProhibitions(hashCode);
   }
}

package pearson.action;

import com.dorlera.util.Validator;

import pearson.response2.SaveResponseRegistry;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

/**
 * Invokes the save response controller's notify action.
 */
public final class SaveResponsesNotifier implements Action 
   {
   /**
    * Receives the notification on every execution; the event itself is ignored.
    */
   private final SaveResponseRegistry controller;

   /**
    * Creates a new instance of the SaveResponsesNotifier class.
    * 
    * @param controller
    *           the response saving controller that is to be notified
    */
   public SaveResponsesNotifier(final SaveResponseRegistry controller) 
      {
      Validator.requireNonNull("controller", controller);
      this.controller = controller;
      }

   @Override
   public final void configure(Object... parameters) 
      {
      // no configuration parameters required
      return;
      }

   @Override
   public final long execute(final StateEvent event) 
      {
      // The event is not checked for null because it is never used.
      controller.notifySaveResponses();
      return 0;
      }
   }

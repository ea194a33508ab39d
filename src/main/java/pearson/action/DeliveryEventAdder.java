/*
 * An Action that hands a state event to the delivery state machine. execute adds either the
 * incoming event or, when configure has been given one, that configured event in its place, and
 * returns whatever addEvent returns.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;

public final class DeliveryEventAdder implements Action
   {
   private final DeliveryStateMachine stateMachine;
   /**
    * Null until configure receives exactly one StateEvent. Once set, it replaces every later
    * incoming event, and a later call with no parameters leaves it as it is.
    */
   private StateEvent overrideEvent;

   public DeliveryEventAdder(final DeliveryStateMachine deliveryStateMachine)
      {
      Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
      this.stateMachine = deliveryStateMachine;
      }

   @Override
   public final void configure(Object... parameters)
      {
      // If no parameters, then that's it.
      Validator.requireNonNull("params", (Object)parameters);
      // An empty array is accepted and keeps the current override.
      if (parameters.length == 0)
         {
         return;
         }

      if (parameters.length > 1)
         {
         throw new IllegalArgumentException(
               "If specified, only one parameter is allowed.  Found: "
                     + parameters.length);
         }

      Object param = parameters[0];

      // Subclasses of StateEvent pass this check, and any other type is rejected.
      if (!StateEvent.class.isAssignableFrom(param.getClass()))
         {
         throw new IllegalArgumentException(
               "Expecting only parameters of type String. Found: "
                     + param.getClass());
         }

      this.overrideEvent = (StateEvent) param;
      }

   @Override
   public final long execute(final StateEvent event)
      {
      Validator.requireNonNull("event", event);
      /*
       * A configured event, if any, is added in place of the incoming one.
       */
      if (this.overrideEvent != null)
         {
         return stateMachine.addEvent(overrideEvent);
         }
      else
         {
         return stateMachine.addEvent(event);
         }
      }
   }

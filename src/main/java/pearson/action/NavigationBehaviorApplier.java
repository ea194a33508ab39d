/*
 * An Action that, for any non-null event, asks the application lifecycle controller to apply its
 * on-navigate behavior. It takes no configuration and returns 0.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.controller.ApplicationLifecycle;

public final class NavigationBehaviorApplier implements Action 
   {
   private final ApplicationLifecycle controller;

   public NavigationBehaviorApplier(final ApplicationLifecycle controller) 
      {
      Validator.requireNonNull("controller", controller);
      this.controller = controller;
      }

   @Override
   public final void configure(Object... parameters) 
      {
      return;
      }

   @Override
   public final long execute(final StateEvent event) 
      {
      // The event's content is not used; this check only rejects null.
      Validator.requireNonNull("event", event);
      controller.applyOnNavigateBehavior();
      return 0;
      }

   }

package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;

/**
 * An implementation of the {@link vue.exam.core.state.Action Action}
 * interface that does nothing. Serves as a surrogate for an Action when none is
 * needed.
 */
public final class NoOpAction implements Action 
   {

   /**
    * Accepts and ignores any parameters.
    */
   @Override
   public final void configure(Object... parameters) 
      {
      // no configuration needed
      }

   @Override
   public final long execute(final StateEvent event) 
      {
      // Returns zero, like the other actions here.
      return 0;
      }

   }

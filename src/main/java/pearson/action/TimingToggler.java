/*
 * Commits an EnableTiming or DisableTiming command when the configured timing setting differs from
 * the current journal entry's timing state. configure must first supply a TimingDisableAction,
 * because execute reads it without a null check.
 */
package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.DisableTiming;
import vue.exam.driver.persistence.EnableTiming;
import pearson.transaction.TransactionalSystem;

public final class TimingToggler implements Action
   {
   private final Sequencer sequencer;
   private final TransactionalSystem transactionalSystem;

   private TimingDisableAction config;

   public TimingToggler(Sequencer sequencer,
         TransactionalSystem transactionalSystem)
      {
      super();
      this.sequencer = sequencer;
      this.transactionalSystem = transactionalSystem;
      }

   @Override
   public final void configure(Object... parameters)
      {
      try
         {
         // Only the first parameter is used; a missing or wrongly typed one is rethrown as
         // IllegalStateException.
         config = (TimingDisableAction)parameters[0];
         }
      catch (Exception ex)
         {
         throw new IllegalStateException("Unexpected configure parameters", ex);
         }
      }

   @Override
   public final long execute(StateEvent event)
      {
      // A null from isEnabledOnEntry means no change is requested, so nothing is committed.
      Boolean newValue = config.isEnabledOnEntry();
      if (newValue != null)
         {
         JournalEntry currentEntry = sequencer.getCurrentEntry();
         boolean oldValue = currentEntry.isTimingEnabled();
         // Only a real change is committed: with timing already enabled and true requested nothing
         // happens, while with timing enabled and false requested DisableTiming is committed.
         if (newValue.booleanValue() != oldValue)
            {
            transactionalSystem.commit(newValue.booleanValue() ? new EnableTiming() : new DisableTiming());
            }
         }

      return 0;
      }
   }

package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.SetMaxProcessingTime;
import pearson.transaction.TransactionalSystem;

/**
 * Commits a command that records the event's maximum processing time.
 */
public final class MaxProcessingTimeRecorder implements Action 
   {
   /**
    * Commits go through this system so the maximum processing time is recorded as a transaction.
    */
   private final TransactionalSystem transactionalSystem;
   
   /**
    * Creates a new instance of the MaxProcessingTimeRecorder class. 
    * @param transactionalSystem the commit service to cause the processing time to write to
    */
   public MaxProcessingTimeRecorder(final TransactionalSystem transactionalSystem)
      {
      Validator.requireNonNull("transactionalSystem", transactionalSystem);
      this.transactionalSystem = transactionalSystem;
      }

   @Override
   public final void configure(Object... parameters) 
      {
      /* None needed for this implementation */
      return;
      }

   @Override
   public final long execute(final StateEvent event) 
      {
      Validator.requireNonNull("event", event);
      
      // Records the processing time carried by this event, so each execution commits a new value.
      transactionalSystem.commit(new SetMaxProcessingTime(event.getProcessingTime()));
      
      return 0;
      }
   }

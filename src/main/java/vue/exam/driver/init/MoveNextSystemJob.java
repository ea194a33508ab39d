/*
 * Steps through pages automatically when enabled. Each run presses Next while Next is enabled, up
 * to maxNext presses. After that, each run presses Previous until Previous is disabled, and then
 * the forward pass starts again. Instances come from make, which reads the interval, the press
 * limit and the enabled flag from system properties; the job does nothing unless it is enabled.
 * Exceptions from the buttons go to the failure handler.
 */
package vue.exam.driver.init;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.command.SystemRequestDispatcher;
import pearson.exam.FailureHandler;
import vue.exam.driver.ui.frame.component.NextButton;
import vue.exam.driver.ui.frame.component.PreviousButton;

public class MoveNextSystemJob extends PollingTask
{

   // Fields *******************************************************************

   private static final Category log = Logger.getLogger(MoveNextSystemJob.class);

   /**
    * Receives any Throwable thrown while a button action is processed.
    */
   private final FailureHandler errorHandler;

   /**
    * Next presses in the current forward pass; it is reset only when Previous turns disabled.
    */
   private int nextCount;
   /**
    * Default limit on Next presses per forward pass, replaced by MoveNextJobNextCount when that
    * property is set.
    */
   private int maxNext = 10;
   private boolean enabled;
   /**
    * Direction of travel; it turns false when the limit is reached or Next is disabled.
    */
   private boolean movingForward = true;
   private final NextButton nextButton;
   private final PreviousButton previousButton;
   
   // Constructor *************************************************************

   private MoveNextSystemJob(SystemRequestDispatcher requestHandler,
                             FailureHandler errorHandler,
                             NextButton nextButton,
                             PreviousButton previousButton,
                             long pollInterval)
   {
      super("Move Next System Job", pollInterval, false);

      Validator.requireNonNull("requestHandler", requestHandler);
      Validator.requireNonNull("errorHandler", errorHandler);

      this.errorHandler = errorHandler;
      this.nextButton = nextButton;
      this.previousButton = previousButton;
   }

   public static MoveNextSystemJob make(SystemRequestDispatcher requestHandler,
                                        FailureHandler errorHandler,
                                        NextButton nextButton,
                                        PreviousButton previousButton)
   {
      // The default interval is used unless MoveNextJobInterval is set and non-empty. A
      // non-numeric value throws NumberFormatException out of make.
      long pollInterval = 1000000000l;
      String pollIntervalProp = System.getProperty("MoveNextJobInterval");
         if (pollIntervalProp != null && !pollIntervalProp.isEmpty()) {
            pollInterval = Long.valueOf(pollIntervalProp);
      }

      MoveNextSystemJob mnsj = new MoveNextSystemJob(requestHandler, errorHandler, nextButton, previousButton, pollInterval);
      String maxNextProp = System.getProperty("MoveNextJobNextCount");
      if (maxNextProp != null && !maxNextProp.isEmpty()) {
         // A non-numeric MoveNextJobNextCount also throws NumberFormatException here.
         mnsj.setMaxNext(Integer.valueOf(maxNextProp));
      }
      String enabledProp = System.getProperty("MoveNextSystemJobEnabled");
      // The job stays disabled unless the property parses to true; Boolean.valueOf returns true
      // only for "true" in any letter case.
      boolean enabled = false;
      if (enabledProp != null && !enabledProp.isEmpty()) {
         enabled = Boolean.valueOf(enabledProp);
      }
      mnsj.setEnabled(enabled);
      return mnsj;
   }

   // Implementation of Runnable interface ********************************************************************************

   @Override
   public void run()
   {
      // A disabled job returns at once, on every run.
      if(!enabled) return;
         try {
            // Trace with maxNext=2: runs 1 and 2 press Next (count 1, then 2). Run 3 finds the
            // count at the limit, switches backward and presses Previous. Later runs keep pressing
            // Previous until it is disabled. That run presses nothing, resets the count to 0 and
            // turns forward again.
            if(movingForward && nextCount < maxNext && nextButton.isEnabled()) {
               nextButton.processAction();
               nextCount++;
            } else {
               movingForward = false;
               if(!previousButton.isEnabled()) {
                  nextCount = 0;
                  movingForward = true;
               } else {
                  previousButton.processAction();
               }
            }
         } catch (Throwable ex) {
            // The failure is logged at info level and escalated, and the job keeps its current
            // direction and count.
            log.info("System encountered an exception wnhile moving next ");
            errorHandler.escalateCriticalFailure(ex);
         }
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * An Integer is unboxed into the int field, so passing null throws NullPointerException.
    */
   public void setMaxNext(Integer maxNext) {
      this.maxNext = maxNext;
   }

}

/*
 * Schedules one configurable StateEvent on a DeliveryStateMachine. The event and log message are
 * set through fluent setters that reject null and return this, so construction and configuration
 * can chain in one expression. execute requires both to have been set; it logs the message at info
 * and passes the event to processLater. An instance can be reconfigured, and a later setEvent
 * replaces the event for every holder of the instance.
 */
package vue.exam.driver.ui.frame.component.command;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;

public class ProcessLaterCommand
   implements FrameComponentCommand
{
   private final DeliveryStateMachine stateMachine;
   private String logMessage;
   private StateEvent event;

   private static final Category logger = Logger.getLogger(ProcessLaterCommand.class);
   public ProcessLaterCommand( final DeliveryStateMachine stateMachine)
   {
      Validator.requireNonNull("stateMachine", stateMachine);
      this.stateMachine = stateMachine;
   }


   @Override
   public void execute()
   {
      // Fails through Validator if setEvent or setLogMessage was never called.
      Validator.requireNonNull("event", this.event);
      Validator.requireNonNull("logMessage", (Object) this.logMessage);

      logger.debug("ProcessLaterCommand - stateMachine:  " + this.stateMachine.getName()
                             + " being called.\n");
      logger.info( this.logMessage);
      this.stateMachine.processLater( this.event);

   }

   /**
   * @return the event
    */
   public StateEvent getEvent()
   {
      return this.event;
   }

   /**
   * @return the logMessage
    */
   public String getLogMessage()
   {
      return this.logMessage;
   }

   /**
   * @param event the event to set
    */
   public ProcessLaterCommand setEvent(final StateEvent event)
   {
      Validator.requireNonNull("event", event);
      this.event = event;
      return this;
   }

   /**
   * @param logMessage the logMessage to set
    */
   public ProcessLaterCommand setLogMessage(final String logMessage)
   {
      Validator.requireNonNull("logMessage", (Object) logMessage);
      this.logMessage = logMessage;
      return this;
   }




}

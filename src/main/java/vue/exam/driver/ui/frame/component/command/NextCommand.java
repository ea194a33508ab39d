/*
 * Moves to the next position in the delivery when the state machine accepts a NavigateNextEvent,
 * and ends the assessment when it does not. The constructor sets the event and log message on the
 * two supplied ProcessLaterCommands in place, and the getters return those same instances. Before
 * executing either command, execute writes a debug line. It holds the event name, the machine's
 * current state, the event's original state and the log message.
 */
package vue.exam.driver.ui.frame.component.command;

import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import pearson.event2.EndAssessmentEvent;
import pearson.event2.NavigateNextEvent;

import vue.exam.core.state.DeliveryStateMachine;

public class NextCommand
   implements FrameComponentCommand
{
	
	private static final Logger logger = Logger.getLogger(NextCommand.class);
   private final ProcessLaterCommand navigateNextCommand;
   private final ProcessLaterCommand endAssessmentCommand;
   private final DeliveryStateMachine navigationStateMachine;

   public NextCommand( final ProcessLaterCommand endAssessment,
                       final ProcessLaterCommand navigateNext,
                       final DeliveryStateMachine navigationStateMachine)
   {
      Validator.requireNonNull( "endAssessment", endAssessment);
      Validator.requireNonNull( "navigateNext",navigateNext);
      Validator.requireNonNull( "navigationStateMachine",navigationStateMachine);
    
    this.endAssessmentCommand = endAssessment.setEvent(new EndAssessmentEvent()).setLogMessage("End Assessment Requested");
    this.navigateNextCommand = navigateNext.setEvent(new NavigateNextEvent()).setLogMessage("Navigate next requested");
    this.navigationStateMachine = navigationStateMachine;
      
   }

   @Override
   public void execute()
   {
      // Only one of the two commands runs per call, so a Next press the machine cannot take as
      // navigation ends the assessment instead.
      if ( this.navigationStateMachine.canProcess(  this.navigateNextCommand.getEvent()))
      {
         logger.debug("NextCommand navigateNext.execute(): "
                  + "eventName - "
                  + this.navigateNextCommand.getEvent().getName()
                  + " fromState - "
                  + this.navigationStateMachine.getCurrentState()
                  + " origState - "
                  + this.navigateNextCommand.getEvent().getOriginalState()
                  + " logMsg - "
                  + this.navigateNextCommand.getLogMessage() + "\n");

         this.navigateNextCommand.execute();
      }
      else
      {
         logger.debug("NextCommand endAssessment.execute(): "
                  + "eventName - "
                  + this.endAssessmentCommand.getEvent().getName()
                  + " fromState - "
                  + this.navigationStateMachine.getCurrentState()
                  + " origState - "
                  + this.endAssessmentCommand.getEvent().getOriginalState()
                  + " logMsg - "
                  + this.endAssessmentCommand.getLogMessage() + "\n");

         this.endAssessmentCommand.execute();

      }
   }


   public ProcessLaterCommand getEndAssessmentCommand()
   {
      return this.endAssessmentCommand;
   }

   public ProcessLaterCommand getNavigateNextCommand()
   {
      return this.navigateNextCommand;
   }

}

/*
 * Ends the review phase when the delivery state machine accepts an EndReviewEvent, and ends the
 * assessment when it does not. The constructor sets the event and log message on the two supplied
 * ProcessLaterCommands in place. The getters therefore return those same instances, and a caller
 * still holding them sees the change.
 */
package vue.exam.driver.ui.frame.component.command;

import com.dorlera.util.Validator;

import pearson.event2.EndAssessmentEvent;
import pearson.event2.EndReviewEvent;

import vue.exam.core.state.DeliveryStateMachine;

public class EndReviewCommand
   implements FrameComponentCommand
{

   private final ProcessLaterCommand endReviewCommand;
   private final ProcessLaterCommand endAssessmentCommand;
   private final DeliveryStateMachine deliveryStateMachine;


   public EndReviewCommand( final ProcessLaterCommand endReviewCommand,
                            final ProcessLaterCommand endAssessmentCommand,
                            final DeliveryStateMachine deliveryStateMachine)
   {
      Validator.requireNonNull( "endReview", endReviewCommand);
    Validator.requireNonNull( "endAssessment",endAssessmentCommand);
      Validator.requireNonNull( "deliveryStateMachine",deliveryStateMachine);
    
   this.endReviewCommand = endReviewCommand.setEvent(new EndReviewEvent()).setLogMessage("End review requested");
    this.endAssessmentCommand = endAssessmentCommand.setEvent(new EndAssessmentEvent()).setLogMessage("End assessment Requested");
    this.deliveryStateMachine = deliveryStateMachine;
   }

   @Override
   public void execute()
   {
         // canProcess is asked about the configured EndReviewEvent; only one of the two commands
         // runs per call, and each hands its event to its state machine's processLater.
         if ( this.deliveryStateMachine.canProcess(  this.endReviewCommand.getEvent()))
         {
            this.endReviewCommand.execute();
         }
         else
         {
            this.endAssessmentCommand.execute();

         }
      }
      


   public ProcessLaterCommand getEndAssessmentCommand()
   {
      return this.endAssessmentCommand;
   }

   public ProcessLaterCommand getEndReviewCommand()
   {
      return this.endReviewCommand;
   }



}

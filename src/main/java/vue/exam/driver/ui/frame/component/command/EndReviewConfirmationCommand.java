/*
 * Asks the candidate to confirm ending the review, then ends the review, ends the assessment, or
 * lets interaction continue. execute passes this object to EndReviewConfirmation.endReview and
 * hands the returned boolean to processCommand. processCommand is public, so it can also be called
 * with a decision directly. The constructor sets the event and log message on both supplied
 * ProcessLaterCommands in place, so the getters return those same instances.
 */
package vue.exam.driver.ui.frame.component.command;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.event2.EndAssessmentEvent;
import pearson.event2.EndReviewEvent;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.component.EndReviewConfirmation;

public class EndReviewConfirmationCommand implements FrameComponentCommand
{
   private final ProcessLaterCommand endAssessmentCommand;
   private final ProcessLaterCommand endReviewConfirmationCommand;
   private final EndReviewConfirmation confirm;
   private final ControllerApi uiController;
   private final DeliveryStateMachine deliveryStateMachine;
   /**
    * Declared as Category, the parent type of the Logger returned.
    */
   private static final Category logger = Logger.getLogger(EndReviewConfirmationCommand.class);
   public EndReviewConfirmationCommand(final ProcessLaterCommand endAssessmentCommand
                                         , final ProcessLaterCommand endReviewCommand
                                         , final EndReviewConfirmation confirm
                                         , final ControllerApi uiController
                                         , final DeliveryStateMachine deliveryStateMachine)
   {
      Validator.requireNonNull("endAssessment", endAssessmentCommand);
      Validator.requireNonNull("endReview", endReviewCommand);
      Validator.requireNonNull("confirm", confirm);
      Validator.requireNonNull("uiController", uiController);
    Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
      this.endAssessmentCommand = endAssessmentCommand.setEvent(new EndAssessmentEvent()).setLogMessage("End assessment Requested");
      this.endReviewConfirmationCommand = endReviewCommand.setEvent(new EndReviewEvent()).setLogMessage("End Assessment Requested");
      this.confirm = confirm;
      this.uiController = uiController;
      this.deliveryStateMachine = deliveryStateMachine;
   }

   @Override
   public void execute()
   {
      logger.info("End Review requested");
      processCommand(this.confirm.endReview(this));
   }

   /**
    * On true, an EndReviewEvent is scheduled when the state machine can process it, and an
    * EndAssessmentEvent otherwise. On false, the controller's busy flag is cleared so the
    * candidate can continue; CommandExecutor.submit checks that flag.
    */
   public void processCommand(final boolean confirmed)
   {

      if (confirmed)
      {
         if ( this.deliveryStateMachine.canProcess(this.endReviewConfirmationCommand.getEvent()))
         {
            this.endReviewConfirmationCommand.execute();
         }
         else
         {
            this.endAssessmentCommand.execute();
         }
         
      }
      else
      {
         this.uiController.setBusy(false);
      }
   }

   public ProcessLaterCommand getEndAssessmentCommand()
   {
      return this.endAssessmentCommand;
   }

   public ProcessLaterCommand getEndReviewConfirmationCommand()
   {
      return this.endReviewConfirmationCommand;
   }

}

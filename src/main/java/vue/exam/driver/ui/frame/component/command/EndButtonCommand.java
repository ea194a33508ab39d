/*
 * Handles an end-exam request by asking for zero, one or two confirmations and logging each answer
 * through the sequencer's recorder. It then either schedules an EndAssessmentEvent on the delivery
 * state machine or clears the controller's busy flag. The count comes from a property chosen by
 * sequencer.isEndAssessmentResumable(): EndEarlyConfirmationNumber when resumable,
 * EndNormalConfirmationNumber otherwise. Dialog texts are message resources named by the ident
 * from setEndExamMessageIdent plus a suffix, so that setter must run before execute. With two
 * confirmations, execute shows the first dialog and registers this object as a
 * ReconfirmationListener, and showReconfirmationDialog asks the second question and decides the
 * outcome.
 */
package vue.exam.driver.ui.frame.component.command;

import com.dorlera.exam.delivery.log.records.button.ExamExitRecord;
import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import pearson.event2.EndAssessmentEvent;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.frame.component.ReconfirmationListener;
import vue.exam.driver.ui.generation.templating.model.dialog.EndConfirmationDialogFactory;
import vue.exam.driver.ui.generation.templating.model.dialog.ReconfirmationStrategy;

public class EndButtonCommand implements ReconfirmationListener,FrameComponentCommand
{
	private static final Logger logger = Logger.getLogger(EndButtonCommand.class);
   private final EndConfirmationDialogFactory dialogFactory;
   private final DeliveryStateMachine deliveryStateMachine;
   private final ControllerApi uiController;
   private final Sequencer sequencer;
   private final ResourceContainer resourceContainer;
   /**
    * Base ident for message resources; "Early1", "Early2" or "Late" is appended to it. It must be
    * set through setEndExamMessageIdent before execute, which throws otherwise.
    */
   private String endExamMessageIdent;

	/**
    * pre-condition : arguments must not be null.
    * description : Constructs an instance of this class
    * @param deliveryStateMachine state machine used to transition delivery
    * @param resourceContainer resource
    * @param sequencer supplies the log recorder and end assessment resumability
    * @param uiController released from busy when the exam is not ended
    * @param dialogFactory used to create end exam dialogs
    */
	public EndButtonCommand( final DeliveryStateMachine deliveryStateMachine
         , final ResourceContainer resourceContainer
         , final Sequencer sequencer
         , final ControllerApi uiController 
         , final EndConfirmationDialogFactory dialogFactory
   )
   {
      Validator.requireNonNull("deliveryStateMachine", deliveryStateMachine);
      Validator.requireNonNull("resourceContainer", resourceContainer);
      Validator.requireNonNull("sequencer", sequencer);
      Validator.requireNonNull("uiController", uiController);
      Validator.requireNonNull("dialogFactory", dialogFactory);

      this.deliveryStateMachine = deliveryStateMachine;
      this.resourceContainer = resourceContainer;
      this.sequencer = sequencer;
      this.uiController = uiController;
      this.dialogFactory = dialogFactory;
   }
   
   /**
    * Writes one dialog exchange through the sequencer's recorder as an ExamExitRecord holding the
    * message title, the message text and the String.valueOf form of the answer.
    */
   private void recordExitToLog(final Message message, final String answer)
   {
      this.sequencer.getAthenaRecorder().recordToLog(
               new ExamExitRecord(message.getTitle(),
                        message.getText(), answer));
   }
   
   /**
    * Picks the outcome when end assessment is not resumable, from the EndNormalConfirmationNumber
    * property. "1" shows the "Late" message with the information image and logs the answer. "0"
    * yields YES with no dialog and no log record. Anything else raises IllegalStateException,
    * including an absent or non-integer value; for example, "2" parses and then reaches the final
    * else.
    */
   private DialogButton resolveEndConfirmation()
   {
      
      DialogButton result;
      
      int endNormalConfirmationNumber =-1;

      String endNormalConfNoItemValue = null;

      endNormalConfNoItemValue = this.resourceContainer.getPropertyResource(
               "System.UserInterface.Messages",
               "EndNormalConfirmationNumber");

      if (endNormalConfNoItemValue == null)
      {
         throw new IllegalStateException(
                  "The property named EndNormalConfirmationNumber has an invalid integer value: "
                           + endNormalConfNoItemValue);
      }

      if (endNormalConfNoItemValue != null)
      {
         try
         {
            endNormalConfirmationNumber =
                     Integer.valueOf(endNormalConfNoItemValue);
         }
         catch (NumberFormatException e)
         {
            throw new IllegalStateException(
                     "The property named EndNormalConfirmationNumber has an invalid integer value: "
                              + endNormalConfNoItemValue, e);
         }
      }

      if (endNormalConfirmationNumber == 1)
      {
         Message lateMessage =
                  this.resourceContainer.getMessageResource(
                           "System.UserInterface.Messages",
                           (this.getEndExamMessageIdent() + "Late"));
         DialogStrategy dialog_strategy_late = this.dialogFactory.makeDialog(lateMessage, "System.UserInterface.Images.Information");
         result =  dialog_strategy_late.open();
         recordExitToLog(lateMessage, String.valueOf(result));
         return result;
      }
      else if (endNormalConfirmationNumber == 0)
      {
         result =  DialogButton.YES;

         return result;
      }
      else
      {
         throw new IllegalStateException(
                  "The property named EndNormalConfirmationNumber has an invalid integer value: "
                           + endNormalConfNoItemValue);
      }

   }
   
   
   @Override
   public void execute()
   {
      DialogButton confirmAnswer = null;
      logger.info("End Assessment requested");
      // The ident is checked before any property is read, so a missing ident fails even when no
      // dialog would be shown.
      if ( this.getEndExamMessageIdent() == null)
      {
         throw new IllegalStateException("A base message resource ident has not " +
         "been supplied via setEndExamMessageIdent(String)" );
      }
      if ( this.sequencer.isEndAssessmentResumable())
      {
         /*
          * The number of confirmations asked for comes from the
          * EndEarlyConfirmationNumber property.
          */

         Message earlyMessage1 = null;
         Message lateMessage = null;

         int confirmationNumber = 1; // defaults to test confirmation #1

         String value =
                  this.resourceContainer.getPropertyResource(
                           "System.UserInterface.Messages",
                           "EndEarlyConfirmationNumber");
         
         // An absent property keeps the default of one; a present but non-numeric value makes
         // Integer.valueOf throw NumberFormatException, which is not caught here.
         if (value != null)
         {
            confirmationNumber = Integer.valueOf(value);
         }

         // Both messages are fetched before the count is checked, so each resource is looked up
         // even when its dialog is not shown, for example with a count of 0.
         earlyMessage1 = this.resourceContainer.getMessageResource(
                           "System.UserInterface.Messages",
                           (this.getEndExamMessageIdent() + "Early1"));

         lateMessage = this.resourceContainer.getMessageResource(
                           "System.UserInterface.Messages",
                           (this.getEndExamMessageIdent() + "Late"));

         if ( confirmationNumber == 2 )
         {
            /*
             * a first YES is held back until the second confirmation
             * dialog has been answered
             */
            DialogStrategy dialog_strategy = this.dialogFactory.makeConfirmDialog(earlyMessage1,"System.UserInterface.Images.Warning");
            confirmAnswer  = dialog_strategy.open();
            recordExitToLog( earlyMessage1, String.valueOf(confirmAnswer));
            
            // Turning YES into NO sends execute into the busy-release branch below; the exam then
            // ends through showReconfirmationDialog, for which this object is registered. The cast
            // requires makeConfirmDialog to return a ReconfirmationStrategy, otherwise a
            // ClassCastException is thrown.
            if ( confirmAnswer == DialogButton.YES )
            {
               confirmAnswer =  DialogButton.NO;
               ((ReconfirmationStrategy) dialog_strategy).addForSecondConfirmation(this);
            }
         }
         else if ( confirmationNumber == 1 )
         {
            // A single confirmation uses the "Late" message rather than "Early1", with the warning
            // image, and the answer is logged.
            DialogStrategy dialog_strategy = this.dialogFactory.makeDialog(lateMessage,"System.UserInterface.Images.Warning");

            confirmAnswer =  dialog_strategy.open();
            recordExitToLog(lateMessage, String.valueOf(confirmAnswer));
         }
         else if ( confirmationNumber == 0 )
         {
            // Zero confirmations ends without a dialog and without a log record.
            confirmAnswer = DialogButton.YES;
         }
         else
         {
            // Any other count, for example "3", is rejected here.
            throw new IllegalStateException( "The property named EndNormalConfirmationNumber has an invalid integer value: "
            + value);
         }

      }
      else
      {
         // Not resumable: the count comes from EndNormalConfirmationNumber, where an absent or bad
         // value throws instead of defaulting.
         confirmAnswer = this.resolveEndConfirmation();
      }

      // Any answer other than YES keeps the exam running and clears the controller's busy flag,
      // which CommandExecutor.submit checks before it accepts a command.
      if ( DialogButton.YES == confirmAnswer )
      {
         /**
         * End the exam.
         */
         this.deliveryStateMachine.processLater(new EndAssessmentEvent());
      }
      else
      {
         /**
         * The exam is not ended. Let user interaction continue.
          */
         this.uiController.setBusy(false);
      }
   }


   /**
   * @return the endExamMessageIdent
    */
   public String getEndExamMessageIdent() {
      return this.endExamMessageIdent;
   }

   /**
   * @param endExamMessageIdent
    *           the endExamMessageIdent to set
    */
   public void setEndExamMessageIdent(String endExamMessageIdent) {
      this.endExamMessageIdent = endExamMessageIdent;
   }

   /* (non-Javadoc)
	 * @see vue.exam.driver.ui.frame.component.ReconfirmationListener#showReconfirmationDialog()
	 */
   @Override
   public DialogButton showReconfirmationDialog()
   {
      DialogButton confirmAnswer;
      Message earlyMessage2 =
               this.resourceContainer.getMessageResource(
                        "System.UserInterface.Messages",
                        (this.getEndExamMessageIdent() + "Early2"));

      DialogStrategy dialog_strategy = this.dialogFactory.makeConfirmDialog(earlyMessage2,"System.UserInterface.Images.Warning");
      confirmAnswer =dialog_strategy.open();
      
      recordExitToLog(earlyMessage2, String.valueOf(confirmAnswer));
      
      if ( DialogButton.YES == confirmAnswer )
      {
         /**
          * End the exam.
          */
         this.deliveryStateMachine.processLater(new EndAssessmentEvent());
      }
      else
      {
         /**
          * The exam is not ended. Let user interaction continue.
          */
         this.uiController.setBusy(false);
      }
     return confirmAnswer;
   }

}

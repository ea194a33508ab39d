package pearson.action;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import pearson.event2.DontNavigateEvent;
import pearson.exam.FailureHandler;
import pearson.response.Item;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ConfirmationType;
import vue.exam.driver.persistence.SetConfirmationDisplayed;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * This class shows a prompt to the user when confirming a transition to another item. Once the dialog was shown a
 * confirmation displayed flag is set, so that the dialog is shown a single time for the item.
 */
public final class ResponseConfirmationDialogAction extends AbstractResponseState
{
  private final MessageDialogFactory dialogFactory;
  private final FailureHandler errorHandler;
  private final DeliveryStateMachine navigationStateMachine;
  private final Sequencer sequencer;
  private final TransactionalSystem transactionalSystem;

  /**
   * Constructor Injection
   *
   * @param errHandler - {@link FailureHandler} the error handler
   * @param container - {@link ResourceContainer} the container
   * @param sequencer - {@link Sequencer} the sequencer
   * @param navigationStateMachine - {@link DeliveryStateMachine} the navigation state machine (handles actions)
   * @param transactionalSystem - {@link TransactionalSystem} the state machine
   * @param dialogFactory - {@link MessageDialogFactory} the dialog factory
   */
  public ResponseConfirmationDialogAction
      (final FailureHandler errHandler,
       final ResourceContainer container,
       final Sequencer sequencer,
       final DeliveryStateMachine navigationStateMachine,
       final TransactionalSystem transactionalSystem, final MessageDialogFactory dialogFactory)
  {

    super(container);

    Validator.requireNonNull("errHandler", errHandler);
    Validator.requireNonNull("sequencer", sequencer);
    Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
    Validator.requireNonNull("transactionalSystem", transactionalSystem);
    Validator.requireNonNull("dialogFactory", dialogFactory);

    this.errorHandler = errHandler;
    this.navigationStateMachine = navigationStateMachine;
    this.sequencer = sequencer;
    this.transactionalSystem = transactionalSystem;
    this.dialogFactory = dialogFactory;
  }

  @Override
  public final void configure(final Object... params)
  {
    //no-op
  }

  @Override
  public final long execute(final StateEvent event)
  {

    Validator.requireNonNull("event", event);

  /*
   the message is extracted here, before the dialog is shown
   on the event dispatch thread.
   */
    final Message message = getEventMessage(event);

    SwingUtilities.invokeLater
        (new Runnable()
        {
          @Override
          public void run()
          {

            try
            {
              final DialogButton answer = dialogFactory.makeYesNoQuestionDialog(message).open();

              // Any answer other than YES, including null when the dialog is dismissed, queues a
              // DontNavigateEvent instead of the original event.
              if (answer != null && DialogButton.YES == answer)
              {
                //execute the event which will do a transition or execute an action
                navigationStateMachine.processLater(event);
              }
              else
              {
                //the user decided to cancel the transition.
                navigationStateMachine.processLater(new DontNavigateEvent());
              }

              /*
              * Notice we set this confirmation type as being displayed regardless of the yes/no answer. The intention
              * is that once we display a response confirmation dialog, no matter which choice made, we don't want to
              * display the dialog again for this item.
              */
              transactionalSystem.commit(new SetConfirmationDisplayed(ConfirmationType.RESPONSE_CONFIRMATION));
            }
            catch (Exception e)
            {
              errorHandler.escalateCriticalFailure(e);
            }
          }
        });

    return 0;
  }

  @Override
  public final boolean shouldExecute(final StateEvent event)
  {
    // While restoring, the action always fires, whether or not the confirmation was already
    // displayed.
    if (transactionalSystem.isRestoring())
    {
      return true;
    }

    final Item item = sequencer.getCurrentItem();
    final JournalEntry entry = sequencer.getCurrentEntry();

    // The current journal entry must be a SequenceItem for the same item name as the current
    // Item, otherwise validation fails.
    Validator.requireAssignable("journal entry", SequenceItem.class, entry.getClass());

    final SequenceItem sequenceItem = (SequenceItem) entry;

    Validator.requireEquals("item name", sequenceItem.getName(), item.getName());

    final ReviewDescriptor review = sequencer.getReviewDescriptor();
    final boolean isAnswerFinal = review != null && review.isAnswerFinal();
    final boolean allowPrevious = item.isAllowPreviousIfResponseRequired();
    final boolean casePrevious = "NavigatePrevious".equals(event.getName());

    //if the user hits a previous button and they are not allowed to go previous (which this is implicitly) then we kill here.
    if (allowPrevious && casePrevious)
    {
      return false;
    }

    if (item.isResponseConfirmationEnabled()
        && item.getResponseModels().length > 0
        && item.hasUnlockedResponses()
        && !isAnswerFinal
        && !sequenceItem.hasResponseConfirmationDisplayed())
    {
      return true;
    }

    return false;
  }
}

/*
 * Asks the user to confirm leaving an item whose responses are still unlocked, using a yes/no
 * dialog. shouldExecute decides from the current item, the review descriptor and the event name
 * whether the prompt is needed. execute reads the message on the calling thread and queues the
 * dialog on the Swing event dispatch thread. The answer becomes a new event for the navigation
 * state machine: the original event on yes, or a DontNavigateEvent otherwise.
 */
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
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * This class shows a prompt to the user when confirming a transition to another item. 
 */
public final class ResponseConfirmationPrompt extends AbstractResponseState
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
     * @param container - {@link ResourceContainer}
     * @param sequencer - {@link Sequencer}
     * @param navigationStateMachine - {@link DeliveryStateMachine}
     * @param transactionalSystem - {@link TransactionalSystem}
     * @param dialogFactory - {@link MessageDialogFactory}
     */
    public ResponseConfirmationPrompt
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

        // execute returns before the dialog is even shown, so no transition happens during this
        // call; it happens only when the queued event is processed later.
        SwingUtilities.invokeLater
            (new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            final DialogButton answer = dialogFactory.makeYesNoQuestionDialog(message).open();

                            StateEvent newEvent;
                            // A null answer counts as a refusal, the same as any button other than
                            // YES.
                            if (answer != null && DialogButton.YES == answer)
                            {
                                newEvent = event;
                            }
                            else
                            {
                                newEvent = new DontNavigateEvent();
                            }

                            //add the event to the event queue
                            navigationStateMachine.processLater(newEvent);                            
                        }
                        catch (Exception e)
                        {
                            // Any failure while opening the dialog or queueing the event goes to
                            // the failure handler as critical, because an exception thrown on the
                            // event dispatch thread would never reach the caller of execute.
                            errorHandler.escalateCriticalFailure(e);
                        }
                    }
                });
        return 0;
    }

    @Override
    public final boolean shouldExecute(final StateEvent event)
    {
        // While the transactional system is restoring, this reports the prompt as needed without
        // looking at the item at all.
        if (transactionalSystem.isRestoring())
        {
        	return true;
        }
        final Item item = sequencer.getCurrentItem();
        final ReviewDescriptor review = sequencer.getReviewDescriptor();
        final boolean isAnswerFinal = review != null && review.isAnswerFinal();
        final boolean allowPrevious = item.isAllowPreviousIfResponseRequired();
        final boolean casePrevious = "NavigatePrevious".equals(event.getName());


        //if the user hits a previous button and they are not allowed to go previous (which this is implicitly) then we kill here.
        if (allowPrevious && casePrevious)
        {
            // When allowPrevious is set, an event named exactly NavigatePrevious skips the prompt.
            return false;
        }

        // All four conditions must hold: confirmation is enabled, the item has at least one
        // response model, some response is still unlocked, and the review descriptor is either
        // absent or does not mark answers final. For example, an item with two models, one locked
        // and one not, outside a final-answer review, gets the prompt.
        if (item.isResponseConfirmationEnabled()
                && item.getResponseModels().length > 0
                && item.hasUnlockedResponses()
                && !isAnswerFinal)
        {
            return true;
        }

        return false;
    }
}

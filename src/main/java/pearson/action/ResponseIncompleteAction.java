package pearson.action;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import pearson.event2.DontNavigateEvent;
import pearson.response.Item;
import pearson.response.ResponseModel;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.GuardedAction;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * This action is used to show a dialog indicating that an item is not complete and cannot be navigated away.
 */
public final class ResponseIncompleteAction implements GuardedAction
{
    private final ResourceContainer container;
    private final MessageDialogFactory dialogFactory;
    private final DeliveryStateMachine navigationStateMachine;
    private final Sequencer sequencer;
    private final TransactionalSystem transactionalSystem;

    /**
     * Constructor Injection
     * @param container - {ResourceContainer} resources
     * @param sequencer - {Sequencer}
     * @param navigationStateMachine - {DeliveryStateMachine}
     * @param transactionalSystem - {transactionalSystem}
     * @param dialogFactory - {MessageDialogFactory}
     */
    public ResponseIncompleteAction
        (final ResourceContainer container, 
         final Sequencer sequencer, 
         final DeliveryStateMachine navigationStateMachine, 
         final TransactionalSystem transactionalSystem, final MessageDialogFactory dialogFactory)
    {

        Validator.requireNonNull("container", container);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("navigationStateMachine", navigationStateMachine);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("dialogFactory", dialogFactory);

        this.container = container;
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

        // Only responses flagged as required and not yet COMPLETE are considered here, in the
        // item's own order.
        final ResponseModel[] incomplete = filterIncomplete(sequencer.getCurrentItem().getResponseModels());

        // execute is expected to run only after shouldExecute found something incomplete, so an
        // empty result is treated as a broken precondition rather than a no-op.
        if (incomplete.length <= 0)
        {
            throw new IllegalStateException("Expected at least one response that was not complete.");
        }

        //a single message is displayed, taken from the first incomplete response.
        final Message m = incomplete[0].getMessage(container);
        // Only the first incomplete response's min/max values are put into the message, even when
        // several responses are incomplete.
        final String text = substituteLimits(incomplete[0], m.getText());

        //show the info dialog
        dialogFactory.makeOkInformationDialog(new Message(m.getTitle(), text), false).open();

        //fake an event which will not cause a state change.
        navigationStateMachine.addEvent(new DontNavigateEvent());

        // The return value is 0 on every path that returns; the dialog and the DontNavigateEvent
        // are the only effects.
        return 0L;
    }

    /**
     * Filter to responses that require a response
     * @param responses - {ResponseModel[]}
     * @return {ResponseModel[]}
     */
    private static ResponseModel[] filterResponseRequired(final ResponseModel[] responses)
    {

        final Collection<ResponseModel> rm = new LinkedList<ResponseModel>();
        for (final ResponseModel res : responses)
        {
            if (res.isResponseRequired())
            {
                rm.add(res);

            }
        }

        return rm.toArray(new ResponseModel[rm.size()]);
    }

    /**
     * Filter to incomplete responses
     * @param responses - {ResponseModel[]}
     * @return {ResponseModel[]}
     */
    private static ResponseModel[] filterIncomplete(final ResponseModel[] responses)
    {

        final Collection<ResponseModel> rm = new LinkedList<ResponseModel>();
        // Filtering for required responses happens first, so a response that is not required never
        // counts as incomplete, whatever its state.
        for (final ResponseModel res : filterResponseRequired(responses))
        {
            if (res.getState() != CompletionStatus2.COMPLETE)
            {
                rm.add(res);
            }
        }

        return rm.toArray(new ResponseModel[rm.size()]);
    }

    /**
     * Replaces parameters for the response min/max values with updated values.
     * @param responseModel - {ResponseModel} the model
     * @param message - {String} unparsed message
     * @return {String}
     */
    private static String substituteLimits(final ResponseModel responseModel, final String message)
    {
        String newMessage = message;
        final Map<String, String> parameters = new HashMap<String, String>(2);

        // The keys are regular expressions for the literal tokens ${min} and ${max}, because
        // replaceAll treats its first argument as a pattern. For example, "Select ${min} to
        // ${max}" with limits 1 and 3 becomes "Select 1 to 3".
        parameters.put("\\$\\{min\\}", Integer.toString(responseModel.getMinResponses()));
        parameters.put("\\$\\{max\\}", Integer.toString(responseModel.getMaxResponses()));

        // The two tokens do not overlap and the replacements are plain digits, so the HashMap's
        // iteration order does not change the result.
        for (final Map.Entry<String, String> e : parameters.entrySet())
        {
            newMessage = newMessage.replaceAll(e.getKey(), e.getValue());
        }

        return newMessage;
    }

    @Override
    public final boolean shouldExecute(final StateEvent event)
    {

        // While the transactional system is restoring, the action always fires, so replayed events
        // take the same path they took the first time.
        if (transactionalSystem.isRestoring())
        {
            return true;
        }

        final Item item = sequencer.getCurrentItem();
        final ResponseModel[] responseModels = item.getResponseModels();
        final ResponseModel[] incompleteResponses = filterIncomplete(responseModels);
        final ReviewDescriptor review = sequencer.getReviewDescriptor();
        final boolean isAnswerFinal = review != null && review.isAnswerFinal();
        final boolean allowPrevious = item.isAllowPreviousIfResponseRequired();
        final boolean casePrevious = "NavigatePrevious".equals(event.getName());

        //if the user hits a previous button and they are not allowed to go previous (which this is implicitly) then we kill here.
        if (allowPrevious && casePrevious && review == null)
        {
            return false;
        }

        final boolean isIncomplete = incompleteResponses.length > 0;

        boolean shouldFire = false;
        // This looks for at least one incomplete response that is required regardless of the
        // item-level setting. It lets an item that is not itself response-required still block
        // navigation.
        for (final ResponseModel model1 : responseModels)
        {
            if (model1.isResponseRequiredRegardlessOfClientQuestionResponseRequired())
            {
                //look in the 'incompleteResponses' array for a response of our item list that's flagged as required.
                for (final ResponseModel model2 : incompleteResponses)
                {
                    if (model1.equals(model2))
                    {
                        shouldFire = true;
                        break;
                    }
                }

                if (shouldFire)
                {
                    break;
                }
            }
        }

        // The action stays quiet when nothing is required, when nothing is incomplete, or when the
        // review marks answers as final.
        if (!(item.isResponseRequired() || shouldFire) || !isIncomplete || isAnswerFinal)
        {
            return false;
        }

        return true;
    }

}

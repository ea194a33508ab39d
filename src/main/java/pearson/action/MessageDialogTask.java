package pearson.action;

import pearson.event2.DontNavigateEvent;
import vue.exam.core.resource.Message;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogButton;

/**
 * This task prompts the user for confirmation to navigate away from a Response.
 */
final class MessageDialogTask implements Runnable {

    /**
     * The StateEvent to execute if the user confirms that the answer requires
     * confirmation prior to navigating.
     */
    final StateEvent event;

    /**
     * The ResponseConfirmationState that owns this Runnable.
     */
    final ResponseConfirmationState owner;

    /**
     * Creates an instance of MessageDialogTask to prompt the user for confirmation to
     * navigate away from a Response.
     * 
     * @param owner The ResponseConfirmationState that owns this Runnable.
     * @param event The StateEvent to execute if the user confirms that the answer requires
     *            confirmation prior to navigating.
     */
    MessageDialogTask(final ResponseConfirmationState owner, final StateEvent event) {
        // The task reads the owner's dialog strategy, state machine and error handler, so the
        // owner must be fully constructed before this task runs.
        this.owner = owner;
        this.event = event;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        StateEvent returnEvent;

        try {
            // build the navigation away from response confirmation dialog
            final Message baseMessage = ResponseConfirmationState.selectNoResponseMessage(owner);
            owner.dialogStrategy.setContent(baseMessage.getText());
            owner.dialogStrategy.setTitle(baseMessage.getTitle());

            // verify response to prompt
            final DialogButton answer;
            // A null answer, as from a closed dialog, is treated the same as a refusal.
            final boolean quit = ((answer = owner.dialogStrategy.open()) != null && DialogButton.YES == answer);

            // continue with the event only if the user confirmed
            if (quit) {
                returnEvent = event;
            } else {
                // Declining produces a DontNavigateEvent with no information message, so nothing
                // extra is shown to the user.
                returnEvent = new DontNavigateEvent();
            }
            
            // process the StateEvent that should execute next
            owner.navigationStateMachine.processLater(returnEvent);

            // clean up
            owner.performExecute();

        } catch (final Exception e) {
            // error, go out with a bang
            owner.errorHandler.escalateCriticalFailure(e);
            // Any failure while prompting or forwarding is escalated as critical; no navigation
            // event is queued in that case.
            return;
        }
    }

}

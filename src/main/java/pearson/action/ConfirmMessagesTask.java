package pearson.action;

import java.util.Iterator;
import java.util.List;

import pearson.event2.DontNavigateEvent;
import vue.exam.core.resource.Message;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogButton;

/**
 * This task confirms messages before proceeding.
 */
final class ConfirmMessagesTask implements Runnable {

    /**
     * The messages of the current sequence Item.
     */
    final List messages;

    /**
     * The StateEvent to execute if the user confirms that the answer requires
     * confirmation prior to navigating.
     */
    final StateEvent event;

    /**
     * The MessageCheckAction that owns this Runnable.
     */
    final MessageCheckAction owner;

    /**
     * Creates an instance of ConfirmMessagesTask to display messages to the user
     * for confirmation to navigate away.
     *
     * @param owner The MessageCheckAction that owns this Runnable.
     * @param messages The messages to confirm.
     * @param event The StateEvent to forward if all messages are confirmed.
     */
    ConfirmMessagesTask(final MessageCheckAction owner,
                        final List messages,
                        final StateEvent event) {

        // The owner's state machine, dialog factory and error handler are used at run time.
        this.owner = owner;
        this.messages = messages;
        this.event = event;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {

        try {
            boolean proceed = true;

            // loop through each message and display
            for (Iterator iterator = this.messages.iterator(); iterator.hasNext();) {

                // build the confirmation message dialog
                Message message = (Message)iterator.next();
                DialogButton answer;
                // Messages are asked in order; the first null or non-YES answer stops the loop, so
                // later messages are not shown.
                if ((answer = this.owner.dialogFactory.makeYesNoQuestionDialog(message).open()) == null ||
                    (DialogButton.YES != answer)) {

                    proceed = false;
                    break;
                }
            }
            
            // forward event
            this.owner.navigationStateMachine.processLater(
                    proceed ? this.event : new DontNavigateEvent());

        } catch (Throwable t) {

            // there is an error, go out with an error
            this.owner.errorHandler.escalateCriticalFailure(t);
        }
    }

}

package pearson.action;

import com.dorlera.util.Validator;

import java.util.List;

import javax.swing.SwingUtilities;

import pearson.exam.FailureHandler;
import pearson.navigation.ItemState;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

/**
 * This action will determine if there are any messages pending for response.  If
 * any messages are configured for the item then this action will handle messaging the user.
 * If the user verifies the messages then the event will continue, if not then it will not proceed.
 */
public class MessageCheckAction implements Action {
    
    /** The state machine to send final events to. */
    final DeliveryStateMachine navigationStateMachine;
    
    /**  The ExamSequencer with the active Tests state. */
    private final Sequencer sequencer;

    /** The TransactionalSystem with the delivery system's state. */
    private final TransactionalSystem transactionalSystem;

    /**
     * Package-visible so ConfirmMessagesTask can reach the error handler and dialog factory.
     */
    final FailureHandler errorHandler;
    final MessageDialogFactory dialogFactory;
    /**
     * Constructs an instance of MessageCheckAction to check for Messages and
     * verify with the user if needed.
     * 
     * @param navStateMachine The DeliveryStateMachine to send final events.
     * @param sequencer The Sequencer with the active Tests state.
     */
    public MessageCheckAction(@SuppressWarnings("hiding") final DeliveryStateMachine navStateMachine, 
            final Sequencer sequencer,
            final TransactionalSystem transactionalSystem,
            final FailureHandler errorHandler,
            final MessageDialogFactory dialogFactory) {

        // invariant parameters
        Validator.requireNonNull("navStateMachine", navStateMachine);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        Validator.requireNonNull("errorHandler", errorHandler);
        Validator.requireNonNull("dialogFactory", dialogFactory);

        // store the parameters
        this.navigationStateMachine = navStateMachine;
        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
        this.errorHandler = errorHandler;
        this.dialogFactory = dialogFactory;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public void configure(final Object... parameters) {
        // nothing to do
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public long execute(final StateEvent event) {
        // validate
        Validator.requireNonNull("event", event);

        // retrieve the messages from the current sequence item
        RuntimeNode itemNode = this.sequencer.getCurrentItemOwner();
        // Assumes the current item owner supplies an ItemState; messages are looked up per event.
        ItemState itemState = itemNode.getServiceProvider(ItemState.class);
        List messages = itemState.getMessages(event);

        // verify if messages exist and message user
        if (messages != null && !messages.isEmpty()) {
            // During restore the event is neither confirmed nor forwarded, so navigation that
            // needs confirmation is dropped while restoring.
            if (!this.transactionalSystem.isRestoring()) {
                // The confirmation dialogs run later on the Swing event thread; execute returns
                // before the user answers.
                SwingUtilities.invokeLater(new ConfirmMessagesTask(this, messages, event));
            }
        } else {
            // forward the event
            navigationStateMachine.addEvent(event);
        }

        // no delay
        return 0L;
    }

}

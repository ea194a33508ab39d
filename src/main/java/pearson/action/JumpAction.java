package pearson.action;

import com.dorlera.util.Validator;

import pearson.event2.EntryIndexEvent;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.JumpSequencer;

/**
 * Commits a JumpSequencer built from the entry index of an EntryIndexEvent.
 */
public final class JumpAction implements Action  {

    /** The TransactionalSystem to manage the transaction. */
    private final TransactionalSystem transactionalSystem;

    /**
     * Constructs an Action to jump to the entry constructed using the provided
     * EntryIndexEvent
     * 
     * @param transactionalSystem TransactionalSystem which will commit transaction 
     */
    public JumpAction(final TransactionalSystem transactionalSystem) {

        // invariant parameter
        Validator.requireNonNull("transactionalSystem", transactionalSystem);

        // store transactional system
        this.transactionalSystem = transactionalSystem;
    }

    /**
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {
        // no configuration needed
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(final StateEvent event) {
        // validate parameter
        Validator.requireNonNull("event", event);

        // verify state of transaction system
        if (this.transactionalSystem.isRestoring()) {
            // Jumping while restoring is rejected rather than deferred.
            throw new IllegalStateException("This action cannot be executed during system restore.");

        }

        // initialize a JumpSequencer from the EntryIndexEvent
        if (EntryIndexEvent.class.isAssignableFrom(event.getClass())) {
            final EntryIndexEvent entryEvent = (EntryIndexEvent) event;
            final int index = entryEvent.getEntryIndex();
            final JumpSequencer jumpSequencer = new JumpSequencer(index);

            // setup the transaction
            this.transactionalSystem.commit(jumpSequencer);
        } else {
            throw new IllegalArgumentException("An unexpected Event was encountered. Expected: "
                    + EntryIndexEvent.class + " Found: " + event);
        }

        // no delay
        return 0L;
    }

}

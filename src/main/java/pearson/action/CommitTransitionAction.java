package pearson.action;

import java.util.ArrayList;
import java.util.List;

import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.CommitTransition;

/**
 * This action commits the configured transition(s), together with the configured
 * State, to the TransactionalSystem.
 */
public final class CommitTransitionAction implements Action {

    /**
     * The transactional system managing transactions for the delivery engine.
     */
    private final TransactionalSystem transactionalSystem;

    /**
     * The transitions to commit.
     */
    private List<Transaction> transitions;
    /**
     * The State committed alongside the transitions; set by configure together with the
     * transitions and passed unchanged to CommitTransition.
     */
    private State state;

    /**
     * @param transactionalSystem The TransactionalSystem to commit the transitions to.
     */
    public CommitTransitionAction(final TransactionalSystem transactionalSystem) {
        // store parameters
        this.transactionalSystem = transactionalSystem;
    }

    /**
     * Expects a Transaction or an array of Transactions, followed by the State.
     *
     * @see vue.exam.core.state.Action#configure(java.lang.Object[])
     */
    @Override
    public final void configure(final Object... parameters) {
        // Accepts one or two parameters, but parameters[1] is read unconditionally below, so a
        // single parameter fails with an index error that is rewrapped as IllegalStateException.
        if (parameters.length == 0 || parameters.length > 2) {
            throw new IllegalStateException("Unexpected configure parameters");
        }
        // Any cast or index failure inside this block is rethrown as IllegalStateException with
        // the cause attached, so callers see one exception type for every bad configuration.
        try {
            // store transition(s)
            if (parameters[0] instanceof Transaction[]) {
                // Each configure call replaces the list rather than appending, so a reconfigured
                // action commits only the latest transitions.
                transitions = new ArrayList<Transaction>();
                for (final Transaction transition : (Transaction[]) parameters[0]) {
                    transitions.add(transition);
                }
            } else if (parameters[0] instanceof Transaction) {
                transitions = new ArrayList<Transaction>(1);
                transitions.add((Transaction)parameters[0]);
            } else {
                throw new IllegalStateException("Unexpected configure parameters");
            }
            
            // The cast to State fails for a non-State second parameter; a null second parameter
            // passes and is stored as null.
            state = (State)parameters[1];
        } catch (final Exception e) {
            throw new IllegalStateException("Unexpected configure parameters", e);
        }
    }

    /**
     * @see vue.exam.core.state.Action#execute(vue.exam.core.state.StateEvent)
     */
    @Override
    public final long execute(final StateEvent event) {
        // verify state of transaction system
        if (transactionalSystem.isRestoring()) {
            // Committing while the system is restoring is rejected outright instead of being
            // skipped.
            throw new IllegalStateException("This action cannot be executed during system restore.");
        }

        // add the sequence to the TransactionalSystem
        transactionalSystem.commit(new CommitTransition(transitions, state));

        // no delay
        return 0L;
    }

}

/*
 * Moves the current sequencer entry to the timing state chosen at configuration by committing an
 * EnableTiming or DisableTiming transaction. configure must run first with a Boolean as its first
 * parameter, which sets the target that execute compares against the entry. No transaction is
 * committed when there is no current entry or its timing already matches.
 */
package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateException;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.DisableTiming;
import vue.exam.driver.persistence.EnableTiming;
import pearson.transaction.Transaction;
import pearson.transaction.TransactionalSystem;

/**
 * Enables/disables timing.
 */
public final class TimingToggleState implements Action {

    private final Sequencer sequencer;

    private final TransactionalSystem transactionalSystem;

    /**
     * Stays false until configure runs, so an unconfigured instance acts as a disable toggle.
     */
    private boolean timingEnabled;

    /**
     * Creates a {@link TimingToggleState State Action} for applying a timing transition to the
     * current sequencer entry.
     *
     * @param sequencer The driving sequencer.
     * @param transactionalSystem The transaction system.
     */
    public TimingToggleState(final Sequencer sequencer, final TransactionalSystem transactionalSystem) {
        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
    }

    /** {@inheritDoc} */
    @Override
    public final void configure(final Object... params) {
        try {
            // A null or empty array, a non-Boolean first value or a null Boolean all fail here and
            // are reported as an IllegalStateException.
            this.timingEnabled = (Boolean) params[0];
        } catch (final Exception e) {
            throw new IllegalStateException("Unexpected configure parameters", e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final long execute(final StateEvent event) {
        // Comparing first keeps repeated runs from committing the same transition twice.
        if (this.sequencer.hasCurrentEntry() && (this.sequencer.getCurrentEntry().isTimingEnabled() != this.timingEnabled)) {
            final Transaction transaction = this.timingEnabled ? new EnableTiming() : new DisableTiming();
            try {
                this.transactionalSystem.commit(transaction);
            } catch (final Exception e) {
                // Any commit failure is wrapped in a StateException so the state machine sees one
                // exception type.
                throw new StateException(e);
            }
        }
        return 0L;
    }
}

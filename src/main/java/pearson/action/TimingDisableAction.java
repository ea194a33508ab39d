package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.DisableTiming;
import pearson.transaction.TransactionalSystem;

/**
 * Disables timing of the current sequence entry if its timing is enabled.
 */
public final class TimingDisableAction implements Action
{

    private final Sequencer sequencer;
    private final TransactionalSystem transactionalSystem;
    /**
     * The field stays null until execute runs with a current entry, so callers of isEnabledOnEntry
     * may get null.
     */
    private Boolean isEnabled;

    /**
     * Constructor Injection
     * 
     * @param sequencer - {Sequencer}
     * @param transactionalSystem - {TransactionalSystem}
     */
    public TimingDisableAction(final Sequencer sequencer, final TransactionalSystem transactionalSystem)
    {
        this.sequencer = sequencer;
        this.transactionalSystem = transactionalSystem;
    }

    @Override
    public final void configure(final Object... params)
    {
    }

    @Override
    public final long execute(final StateEvent event)
    {

        if (sequencer.hasCurrentEntry())
        {
            // Unboxing here assumes isTimingEnabled never returns null.
            isEnabled = sequencer.getCurrentEntry().isTimingEnabled();
            
            if (isEnabled)
            {
                transactionalSystem.commit(new DisableTiming());
            }
        }
        return 0L;
    }

    /**
     * Return true if timing was enabled when the action was executed.
     * 
     * @return {@link Boolean}
     */
    public final Boolean isEnabledOnEntry()
    {
        return isEnabled;
    }
}

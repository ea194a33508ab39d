/*
 * Records each event it is run for by wrapping it in a SetBreakEvent and committing that through
 * the injected transactional system. configure takes no settings, and execute returns 0 every
 * time.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.SetBreakEvent;

/**
 * This action records the break event by committing a {@link SetBreakEvent} transaction.
 */
public final class BreakEventRecorder implements Action
{
    private final TransactionalSystem transactionalSystem;

    /**
     * Constructor Injection
     *
     * @param transactionalSystem - {TransactionalSystem}
     */
    public BreakEventRecorder(final TransactionalSystem transactionalSystem)
    {
        Validator.requireNonNull("transactionalSystem", transactionalSystem);
        this.transactionalSystem = transactionalSystem;
    }

    @Override
    public final void configure(final Object ...params) 
    {
        //no-op
    }

    @Override
    public final long execute(final StateEvent event)
    {
        Validator.requireNonNull("event", event);

        // The whole event is handed to the SetBreakEvent unchanged, so what ends up stored depends
        // on how that transaction uses the event.
        transactionalSystem.commit(new SetBreakEvent(event));
        return 0;
    }
}

package pearson.action;

import pearson.exam.ExitReason;
import pearson.transaction.TransactionalSystem;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.persistence.NotifyShutDownInitiated;
import vue.exam.driver.persistence.Shutdown;

/**
 * Inserts a transaction for {@link NotifyShutDownInitiated} and {@link Shutdown}. The {@link ExitReason} has to be set
 * on this this action after it's created.
 */
public final class ShutdownAction implements Action
{
    private final TransactionalSystem transactionalSystem;
    /**
     * This stays null until configure is called with an ExitReason as the first parameter.
     */
    private ExitReason shutdownListener;

    /**
     * Constructor Injection
     * 
     * @param transactionalSystem - {TransactionalSystem}
     */
    public ShutdownAction(final TransactionalSystem transactionalSystem)
    {
        this.transactionalSystem = transactionalSystem;
    }

    @Override
    public final void configure(final Object... params)
    {

        try
        {
            // A missing first parameter or one of the wrong type is rethrown as an
            // IllegalStateException.
            shutdownListener = (ExitReason) params[0];
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Unexpected configure parameters", e);
        }
    }

    @Override
    public final long execute(final StateEvent event)
    {
        // The shutdown-initiated notice goes out before the shutdown itself, and both use the same
        // exit reason.
        transactionalSystem.execute(new NotifyShutDownInitiated(shutdownListener));
        transactionalSystem.execute(new Shutdown(shutdownListener));
        return 0;
    }
}

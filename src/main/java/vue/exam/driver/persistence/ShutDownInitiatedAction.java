/*
 * Task that forwards a NotifyShutDownInitiated entry to the ShutdownListener. It passes the
 * entry's delivery result together with the script system supplied at construction.
 */
package vue.exam.driver.persistence;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.init.ShutdownListener;

import pearson.transaction.Task2;
import pearson.transaction.Transaction;

public class ShutDownInitiatedAction implements Task2
{
    private final ShutdownListener driver;
    private final ImmutableSystem scriptSystem;

    public ShutDownInitiatedAction(final ShutdownListener driver, final ImmutableSystem scriptSystem)
    {
        this.driver = driver;
        this.scriptSystem = scriptSystem;
    }

    @Override
    public Object execute(final Transaction action)
    {
        // Any other transaction type fails this cast with ClassCastException.
        final NotifyShutDownInitiated notifier = (NotifyShutDownInitiated) action;
        this.driver.shutDownInitiated(notifier.getDeliveryResult(), this.scriptSystem);

        return null;
    }
}

package vue.exam.driver.init;

import pearson.exam.ExitReason;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * {@code ShutdownListenerAdapter} is an adapter class for
 * {@linkplain ShutdownListener shutdown listeners}.
 */
public class ShutdownListenerAdapter implements ShutdownListener
{
    /**
     * No operation (do nothing).
     *
     * @see #shutDownCompleted(ExitReason)
     */
    @Override
    public void shutDownCompleted(ExitReason exitReason)
    {
        // do nothing
    }

    /**
     * No operation (do nothing).
     *
     * @see #shutDownCompleted(ExitReason)
     */
    @Override
    public void shutDownInitiated(ExitReason exitReason,
                                  ImmutableSystem system)
    {
        // do nothing
    }
}

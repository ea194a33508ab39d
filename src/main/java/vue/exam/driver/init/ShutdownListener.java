package vue.exam.driver.init;

import pearson.exam.ExitReason;
import vue.exam.core.script.api.ImmutableSystem;

/**
 * {@code ShutdownListener}s are notified when the system starts shutting
 * down and when shutting down has completed.
 */
public interface ShutdownListener
{
    /**
     * Invoked when the system has completed shut down procedures.
     *
     * @param exitReason the reason system is shutting down
     */
    public void shutDownCompleted(ExitReason exitReason);

    /**
     * Invoked when the system is about to start shutting down. The
     * <mono>shutDownCompleted()</mono> method will be invoked after
     * the system has completed shutdown procedures.
     *
     * @param exitReason the reason the system is shutting down
     * @param system the immutable form of the system, in case it is
     *        needed for custom shut down actions
     */
    public void shutDownInitiated(ExitReason exitReason,
                                  ImmutableSystem system);
}

/*
 * Creates daemon threads, which never keep the JVM running once all non-daemon threads have ended,
 * and names each one 'SystemJob-Runner-' plus a number.
 */
package vue.exam.driver.init;

import com.dorlera.util.Validator;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

final class DaemonThreadFactory implements ThreadFactory
{
    /**
     * Static, so the numbering runs 0, 1, 2 across every instance of this factory.
     */
    private static final AtomicInteger threadCount = new AtomicInteger();

    /**
     * @return a daemon thread running the given runnable
     * @see ThreadFactory#newThread(Runnable)
     */
    @Override
    public final Thread newThread(@NotNull Runnable runnable)
    {
        Validator.requireNonNull("Runnable", runnable);

        final Thread result =
            new Thread(runnable, "SystemJob-Runner-"
                                 + threadCount.getAndIncrement());

        result.setDaemon(true);

        return result;
    }
}

package vue.exam.driver.init;

/**
 * <code>PollingTask</code> is an abstract base class for named
 * {@link Runnable} tasks that have a poll interval and may run only once.
 */
public abstract class PollingTask implements Runnable
{
    private final long pollInterval;
    private final String name;
    private final boolean singleShot;

    /**
     * All three values are fixed here, and none of them is checked. Subclasses cannot change them
     * later.
     */
    protected PollingTask(String name,
                          long pollInterval,
                          boolean singleShot)
    {
        this.name = name;
        this.pollInterval = pollInterval;
        this.singleShot = singleShot;
    }

    public String getName()
    {
        return name;
    }

    public long getPollInterval()
    {
        return pollInterval;
    }

    public boolean isSingleShot()
    {
        return singleShot;
    }

    /**
     * Notifies the task that it is about to end.
     */
    public void aboutToEnd()
    {
    }

    /**
     * Notifies the task that it has started.
     */
    public void onStart()
    {
    }
}

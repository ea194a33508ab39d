package vue.exam.driver.init;

/**
 * <code>SystemStateListener</code> is an implementation of
 * {@link StartupListener} that can be used as a base for classes that are
 * interested in only some methods of <code>StartupListener</code>.
 */
public class SystemStateListener implements StartupListener
{
    /**
     * Both hooks are empty, so an override need not call super.
     */
    @Override
    public void startupComplete()
    {
        // Do nothing
    }

    @Override
    public void systemReady()
    {
        // Do nothing
    }
}

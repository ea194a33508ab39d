/*
 * Tracks a one-shot switch under a private lock: it can be turned on once and then off once, after
 * which any further on() or off() throws IllegalStateException, while wasOn() keeps recording that
 * it was ever on.
 */
package pearson.timing;

public class OnOffState
{
    private boolean currentlyOn = false;
    private boolean everOn = false;
    private final Object lock = new Object();


    public boolean isOn()
    {
        synchronized (lock)
        {
            return currentlyOn;
        }
    }


    public void on()
    {
        synchronized (lock)
        {
            // Checking everOn as well as currentlyOn means a switch that was turned off can never
            // restart, so a second transferFrom on the same ModeTimer throws.
            if (currentlyOn || everOn)
            {
                if (currentlyOn)
                    throw new IllegalStateException(
                                                    "Cannot call on() when already in the on state.");
                else
                    throw new IllegalStateException(
                                                    "Was already turned on; cannot turn on a second time.");
            }
            currentlyOn = true;
            everOn = true;
        }
    }


    public void off()
    {
        synchronized (lock)
        {
            if (!currentlyOn)
                throw new IllegalStateException(
                                                "Can not call off() when already in the off state");
            currentlyOn = false;
        }
    }

    public boolean wasOn()
    {
        synchronized (lock)
        {
            return everOn;
        }
    }
}

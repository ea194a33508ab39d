package pearson.timing;

/**
 * Interface used to receive notification when
 * the time remaining changes.
 */
public interface TimeRemainingListener {

    /**
     * Callback method to notify the listener that
     * the time remaining has changed.
     */
    void timeRemainingChanged();

}

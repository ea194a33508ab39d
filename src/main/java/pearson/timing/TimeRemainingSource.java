package pearson.timing;

import pearson.exam.TimeRemainingListener;

/**
 * Interface for a class that notifies listeners about the time
 * remaining.
 */
public interface TimeRemainingSource {
    /**
     * The listener is told through timeRemainingChanged.
     */
    void addTimeRemainingListener(TimeRemainingListener listener);

    void removeTimeRemainingListener(TimeRemainingListener listener);
}

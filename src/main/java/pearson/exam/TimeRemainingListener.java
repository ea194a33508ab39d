package pearson.exam;

/**
 * Listens for changes of the time remaining in the exam.
 */
public interface TimeRemainingListener {
    /**
     * Called when the time remaining in the exam changes.
     */
    void timeRemainingChanged();
}

package pearson.exam;

/**
 * Handles any critical exceptions that occur anywhere in the VM.
 */
public interface FailureHandler {

    /**
     * A critical failure occurred that cannot be gracefully recovered from.
     * 
     * @param cTx
     *            the critical exception
     */
    void escalateCriticalFailure(Throwable cTx);

    /**
     * Returns {@code true} if this failure handler has handled a failure reported through
     * {@link #escalateCriticalFailure(java.lang.Throwable)}; otherwise {@code false}.
     * 
     * @return {@code true} if this failure handler has handled a failure; otherwise {@code false}
     */
    boolean hasHandledFailure();
}

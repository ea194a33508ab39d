package vue.exam.core.state;

/**
 * A Runnable that does nothing, for callers that need one but have no work to do.
 */
final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
        // Does absolutely nothing.
    }
}

package pearson.navigation3;

/**
 * Escalates a critical failure when the browser window is closed while the
 * exit status is configured as a delivery error.
 */
final class WhenBrowserCloseTask implements Runnable {

    /**
     * Runs later on the event thread, holding the handler so it can reach its failure handler.
     */
    final DeliveryExitHandler handler;

    /**
     * Constructs a <code>WhenBrowserCloseTask</code> from the specified
     * parameters.
     *
     * @param exitHandler
     * A reference to the enclosing {@link DeliveryExitHandler}
     * object needed for dispatch.
     */
    WhenBrowserCloseTask(DeliveryExitHandler exitHandler) {

        this.handler = exitHandler;
    }

    /**
     * Notifies the handler that the browser has closed.
     */
    @Override
    public final void run() {

        // The fixed user-facing message ends with a tag that identifies this source of the error.
        this.handler.criticalFailureHandler.escalateCriticalFailure(new RuntimeException("An error has occurred while delivering this exam.  Please notify your proctor for assistance. [ID WhenBrowserClose]"));
    }
}

package pearson.navigation3;

/**
 * Escalates a critical failure for an exit status that the
 * {@link DeliveryExitHandler} does not support.
 */
final class UnsupportedExitStatusTask implements Runnable {

    /**
     * Reads the handler's package-visible fields when it runs on the event thread.
     */
    final DeliveryExitHandler handler;

    /**
     * Constructs a <code>UnsupportedExitStatusTask</code> from the specified
     * parameters.
     *
     * @param exitHandler
     * A reference to the enclosing {@link DeliveryExitHandler}
     * object needed for dispatch.
     */
    UnsupportedExitStatusTask(DeliveryExitHandler exitHandler) {

        this.handler = exitHandler;
    }

    /**
     * Notifies the error handler that the configured exit status is not
     * supported.
     */
    @Override
    public final void run() {

        // The status is shown through its display name, given by toString.
        String message = "The following ExitStatus is not supported: " + this.handler.exitStatus;
        this.handler.criticalFailureHandler.escalateCriticalFailure(new RuntimeException(message));
    }
}

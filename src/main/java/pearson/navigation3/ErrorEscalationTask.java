package pearson.navigation3;

/**
 * Wraps an error message with a reference to the {@link ErrorUrlHandler}
 * in a runnable object that escalates it as a critical failure.
 */
final class ErrorEscalationTask implements Runnable {

    final String message;
    final ErrorUrlHandler handler;

    /**
     * Constructs an <code>ErrorEscalationTask</code> from the specified
     * parameters.
     *
     * @param errorHandler
     * A reference to the enclosing {@link ErrorUrlHandler}
     * object needed for dispatch.
     *
     * @param errorMessage
     * The message of the escalated failure.
     */
    ErrorEscalationTask(ErrorUrlHandler errorHandler,String errorMessage) {

        this.handler = errorHandler;
        this.message = errorMessage;
    }

    /**
     * Notifies the error handler that a URL error has occurred.
     */
    @Override
    public final void run() {

        // Wraps the message in a RuntimeException for the handler, which reads a package-visible
        // field on ErrorUrlHandler.
        this.handler.criticalFailureHandler.escalateCriticalFailure(new RuntimeException(message));
    }
}

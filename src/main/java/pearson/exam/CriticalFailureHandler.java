package pearson.exam;

import com.dorlera.util.Validator;

/**
 * {@link CriticalFailureHandler } is a handler class used as
 * {@link Thread.UncaughtExceptionHandler }; it handles uncaught
 * exceptions and passes those to a {@link FailureHandler }.
 * 
 */

final class CriticalFailureHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * {@link FailureHandler } is passed to the
	 * {@link CriticalFailureHandler #CriticalFailureHandler(FailureHandler) }
	 * constructor; critical failures are escalated to it.
	 */
	private final FailureHandler handler;

	/**
	 * This is Constructor of the CriticalFailureHandler class, which takes
	 * {@link FailureHandler } as parameter.
	 * 
	 * @param errHandler
	 *            {@link FailureHandler } object.
	 */
	CriticalFailureHandler(final FailureHandler errHandler) {
		// Rejects a null handler here, so a missing handler fails at construction instead of when
		// an exception occurs.
		Validator.requireNonNull("errHandler", errHandler);
		this.handler = errHandler;
	}

	/**
	 * This method escalates critical failures to the given
	 * {@link FailureHandler }.
	 * 
	 * @param thread
	 *            the thread
	 * @param throwable
	 *            represent the exception, escalate to the fail handler
	 */

	public final void uncaughtException(final Thread thread, final Throwable throwable) {

		// Every uncaught exception from any thread is escalated as critical.
		this.handler.escalateCriticalFailure(throwable);
	}

} // End of CriticalFailureHandler class

package vue.exam.core.module.services;

import com.dorlera.exam.core.module.services.Log4jLoggingService;
import com.dorlera.util.Validator;

import pearson.exam.FailureHandler;

/**
 * EscalatingComponentStateStore handles errors by escalating
 * them.
 */

public class EscalatingComponentStateStore extends Log4jLoggingService {
	
	private final FailureHandler criticalFailureHandler;

  /**
   * Constructs an instance that escalates reported errors to the given handler.
   *
   * @param criticalFailureHandler handler for escalating critical failures.
   */
	public EscalatingComponentStateStore(FailureHandler criticalFailureHandler) {
		Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
		
		this.criticalFailureHandler = criticalFailureHandler;
  }


	/**
	 * Escalates the error as a critical failure.
	 *
	 *@param  message identifies the error message.
	 */
	@Override
	public void error(String message) {
		// Every error message is escalated as a critical failure, wrapped in a RuntimeException
		// rather than only logged.
		criticalFailureHandler.escalateCriticalFailure(new RuntimeException(message));
	}

}

package pearson.webbrowser;

import com.dorlera.util.Validator;

import pearson.concurrent.CriticalFailureHandler;

import pearson.exam.FailureHandler;

/**
 * CriticalFailureEscalator wraps an existing {@link FailureHandler}
 * implementation and exposes a new contract with the {@link CriticalFailureHandler}.
 */
public final class CriticalFailureEscalator implements CriticalFailureHandler {

    /**
     * Required non-null so that escalation never meets a missing handler.
     */
    private final FailureHandler criticalFailureHandler;

    public CriticalFailureEscalator(FailureHandler criticalFailureHandler) {

        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        this.criticalFailureHandler = criticalFailureHandler;
    }

    /**
     * Escalates a critical failure to the wrapped handler.
     *
     * @param failure
     * The exception detailing the critical failure.
     */
    @Override
    public final void escalateCriticalFailure(Throwable failure) {

        // Failures are passed straight through; this adapter adds no handling of its own, so a
        // null failure reaches the wrapped handler unchanged.
        criticalFailureHandler.escalateCriticalFailure(failure);
    }
}

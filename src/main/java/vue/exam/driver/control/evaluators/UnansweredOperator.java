/*
 * Implements an operator that is true only when the bound response model's state equals SKIPPED.
 * It contributes no correct responses and describes itself as an UNANSWERED operator carrying the
 * response name and key.
 */
package vue.exam.driver.control.evaluators;

import java.util.Collections;
import java.util.List;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import pearson.response.ResponseModel;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public final class UnansweredOperator implements ResponseOperator {
	private final ResponseModel responseModel;


	/**
	 * Constructor
	 * @param responseModel Response model associated with this operator
	 */
	public UnansweredOperator(final ResponseModel responseModel) {
		if (responseModel == null) {
			throw new IllegalArgumentException("Null: responseModel");
		}

		this.responseModel = responseModel;
	}

	@Override
	public final boolean isPerformActionsAllowed(final boolean actionsPreviouslyInvoked, 
			final EvaluationTrigger trigger) {
		// Actions are allowed exactly when they were previously invoked; the trigger is ignored.
		return actionsPreviouslyInvoked;
	}

	@Override
	public final boolean evaluate(final EvaluationTrigger trigger) {
		final boolean result;
		// Any state other than SKIPPED gives false; the state must be non-null because equals is
		// called on it.
		if (responseModel.getState().equals(CompletionStatus2.SKIPPED)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final List<String> getCorrectResponses(final ResponseModel aResponse) {
		// Returns the shared immutable empty list, so callers cannot add to it.
		return Collections.emptyList();
	}
	
	@Override
	public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		return new ImmutableResponseOperatorImpl(ResponseOperatorType.UNANSWERED, responseModel.getName(), responseModel.getKey());
	}
}

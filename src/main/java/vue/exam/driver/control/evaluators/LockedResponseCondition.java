/*
 * Condition that holds while its response is locked; it lists no correct responses and allows
 * actions whenever a next node is available, whatever the trigger.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import java.util.Collections;
import java.util.List;

import pearson.response.ResponseModel;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

public final class LockedResponseCondition implements ResponseOperator {

	private final ResponseModel responseModel;
	
	
	public LockedResponseCondition(ResponseModel responseModel) {
		if (responseModel == null) {
			throw new IllegalArgumentException("Null: responseModel");
		}
		this.responseModel = responseModel;
	}

	@Override
	public final boolean evaluate(EvaluationTrigger trigger) {
		// Lock state is read at each evaluation, so the result can change between calls.
		return responseModel.isLocked();
	}

	@Override
	public final List<String> getCorrectResponses(ResponseModel expected) {
		// Empty because a lock check has no expected answer to list.
		return Collections.emptyList();
	}

	@Override
	public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		return new ImmutableResponseOperatorImpl(ResponseOperatorType.RESPONSE_LOCKED, responseModel.getName(), responseModel.getKey());
	}

	@Override
	public final boolean isPerformActionsAllowed(boolean isNextNodeAvailable, EvaluationTrigger trigger) {
		return isNextNodeAvailable;
	}

}

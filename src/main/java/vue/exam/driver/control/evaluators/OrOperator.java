/*
 * Combines child operators with logical OR, stopping at the first child that evaluates true so
 * later children are not evaluated; an empty group yields false.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * Logical or of the grouped operators
 */
public final class OrOperator extends OperatorGroup {
	public OrOperator(final ResponseOperator[] operators) {
		super(operators);
	}

	@Override
	public final boolean evaluate(final EvaluationTrigger trigger) {
		boolean result = false;
		for (final ResponseOperator operator : copyOperators()) {
			if (operator.evaluate(trigger)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		// Describes itself as an OR node carrying a copy of its children.
		return new ImmutableResponseOperatorImpl(ResponseOperatorType.OR, copyOperators());
	}
}

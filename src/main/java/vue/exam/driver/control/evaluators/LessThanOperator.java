/*
 * Implements an operator that is true when at least one value of the bound response compares below
 * the typed key, and describes itself as an LT operator naming the response and the raw key.
 */
package vue.exam.driver.control.evaluators;

import java.util.List;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import pearson.response.ResponseModel;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * True when any value of the response is less than the key
 */
public final class LessThanOperator extends AbstractResponseEvaluator {
	public LessThanOperator(final ResponseModel response, final String key) {
		super(response, key);		
	}

	@Override
	public final boolean evaluate(final EvaluationTrigger trigger) {
		boolean result = false;
		final List values = this.getResponse().getValue();
		if (values != null) {
			final Comparable key = getTypedKey();
			for (Object value : values) {
				// Each value is cast to Comparable and compared with the typed key, so values must
				// be comparable with the key's type; a null value list yields false, and the loop
				// stops at the first smaller value.
				final Comparable typedValue = (Comparable)value;
				if (typedValue.compareTo(key) < 0) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		return new ImmutableResponseOperatorImpl(ResponseOperatorType.LT, getResponse().getName(), getKey());
	}
}

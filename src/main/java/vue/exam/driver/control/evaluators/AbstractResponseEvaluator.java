/*
 * Evaluator base bound to one response model and one answer key string, both checked for null at
 * construction. getTypedKey turns the key into a Comparable chosen by the response's data type so
 * subclasses can compare it with candidate values. getCorrectResponses reports the key only for
 * the bound response.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractResponseEvaluator implements ResponseOperator {
	private final String key;
	private final pearson.response.ResponseModel response;
	
	protected AbstractResponseEvaluator(pearson.response.ResponseModel response,
			String key) {
		Validator.requireNonNull("response", response);
		Validator.requireNonNull("key", (Object) key);
		this.response = response;
		this.key = key;
	}

	@Override
	public List<String> getCorrectResponses(
			pearson.response.ResponseModel checkedResponse) {
		// Equality with the bound response decides the answer: a match yields a one-element
		// fixed-size list holding the key, and any other response yields an empty list.
		if (response.equals(checkedResponse)) {
			return Arrays.asList(key);
		}
		return Collections.emptyList();
	}
	
	/**
	 * The key is parsed on each call, not at construction, so a malformed numeric key shows up
	 * only when it is first typed. For an INTEGER response, key "12" gives BigInteger 12, while
	 * "1.5" raises IllegalStateException naming the response; STRING and LOGICAL_IDENTIFIER keys
	 * come back as the raw string.
	 */
	protected final Comparable getTypedKey() {
		Comparable typedKey = null;
		pearson.response.DataType dt = response.getModelType();
		
		if (pearson.response.DataType.STRING.equals(dt) ||
			pearson.response.DataType.LOGICAL_IDENTIFIER.equals(dt)) {
			typedKey = key;
		} else if (pearson.response.DataType.INTEGER.equals(dt)) {
			try {
				typedKey = new BigInteger(key);
			} catch (NumberFormatException e) {
				throw new IllegalStateException("The response condition named \""
						+ response.getName()
						+ "\" has an invalid integer value: " + key, e);
			}
		} else if (pearson.response.DataType.DECIMAL.equals(dt)) {
			try {
				typedKey = new BigDecimal(key);
			} catch (NumberFormatException e) {
				throw new IllegalStateException("The response condition named \""
						+ response.getName()
						+ "\" has an invalid decimal value: " + key, e);
			}
		} else {
			throw new UnsupportedOperationException(
					"Unknown Response Type: " + dt.toString());
		}
		
		return typedKey;
	}

	protected final String getKey() {
		return key;
	}

	protected final pearson.response.ResponseModel getResponse() {
		return response;
	}

	/**
	 * Passes the incoming flag through unchanged; the trigger is not consulted here.
	 */
	@Override
	public boolean isPerformActionsAllowed(boolean actions, 
			EvaluationTrigger trigger) {
		return actions;
	}

}

/*
 * Condition that holds when at least one current value of a response equals the configured key.
 * String and logical-identifier responses are compared as text, after the chosen whitespace
 * treatment and with case either respected or ignored. Other data types use the values' own
 * compareTo against the typed key. The whitespace mode also decides which form of operator
 * description is exported.
 */
package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.Iterator;
import java.util.List;

import pearson.response.DataType;
import pearson.response.ResponseModel;
import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * Checks if any of the current values for the response this object represents is
 * equal to some value.
 */
public final class EqualityCondition extends AbstractResponseEvaluator {
	
	private final boolean caseSensitive;
	private final WhitespaceMode whitespace;
	
	public EqualityCondition(ResponseModel response, String value, boolean caseSensitive, WhitespaceMode whitespace) {
		super(response, value);
		Validator.requireNonNull("caseSensitive", caseSensitive);
		Validator.requireNonNull("whitespace",    whitespace   );
		this.caseSensitive = caseSensitive;
		this.whitespace    = whitespace;
	}
	
	@Override
	public final boolean evaluate(EvaluationTrigger trigger) {
		List<Comparable> values = getResponse().getValue();
		// A null value list gives false, the same result as an empty one.
		if (values != null) {
			Comparable key = getTypedKey();
			Iterator<Comparable> it = values.iterator();
			// Returns on the first matching value, so later values are not examined.
			while (it.hasNext()) {
				Comparable value = it.next();
				DataType dataType = getResponse().getModelType();
				// Only the response text is transformed below; the key's text is compared
				// unchanged.
				if (DataType.STRING.equals(dataType) || DataType.LOGICAL_IDENTIFIER.equals(dataType)) {
					String responseText = value.toString();
					if (WhitespaceMode.NORMALIZE.equals(whitespace)) {
						responseText = StringUtils2.collapseWhitespace(responseText);
					} else if(WhitespaceMode.REMOVE_ALL.equals(whitespace)){
						responseText = StringUtils2.removeWhitespace(responseText);
					} else if(WhitespaceMode.REMOVE_LEADING_AND_TRAILING.equals(whitespace)){
						// trim strips leading and trailing spaces and control characters, so "
						// yes " becomes "yes".
						responseText = responseText.trim();
					}
					
					if(caseSensitive) {
						if (isZeroResult(responseText.compareTo(key.toString()))) return true;
					} else {
						if (isZeroResult(responseText.compareToIgnoreCase(key.toString()))) return true;
					}
				} 
				else {
					// Non-text types match when compareTo returns 0, so equality follows the value
					// class's own ordering.
					if (isZeroResult(value.compareTo(key))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean isZeroResult(int result) {
		if(result == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
		// PRESERVE exports the shorter form; any other mode adds its enum name so the whitespace
		// treatment is kept in the description.
		if(WhitespaceMode.PRESERVE.equals(this.whitespace)){
			return new ImmutableResponseOperatorImpl(ResponseOperatorType.EQUAL, getResponse().getName(), getKey());
		} else {
			return new ImmutableResponseOperatorImpl(ResponseOperatorType.EQUAL, this.whitespace.name(), getResponse().getName(), getKey());
		}
	}

}

/*
 * Flattens a response operator tree into a list of respident:label options and joins them with
 * asterisks. collectOptions recurses depth first and adds one ResponseOption per comparison node
 * in the order it visits them; format then turns that list into one string.
 */
package pearson.author;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * Formats {@link ResponseOption}s.
 * 
 * 
 */
public class OptionFormatter implements ScriptableFormatter<ImmutableResponseOperator> {

	/**
	 * Formats the response options of an operator. never returns null.
	 * 
	 * @return formatted string
	 */
	@Override
	public StringBuilder format(ImmutableResponseOperator responseOperatorView) {
		Validator.requireNonNull("responseOperator", responseOperatorView);

		List<ResponseOption> options = collectResponseOptions(responseOperatorView);
		StringBuilder sbuf = new StringBuilder(options.get(0).toString());
		// For the options RESPONSE:A and then RESPONSE:B, the result is RESPONSE:A*RESPONSE:B.
		for (ResponseOption option : options.subList(1, options.size())) {
			sbuf.append("*").append(option.toString());
		}
		return sbuf;
	}

	public List<ResponseOption> collectResponseOptions(ImmutableResponseOperator responseOperatorView) {
		List<ResponseOption> memo = new ArrayList<ResponseOption>();
		collectOptions(responseOperatorView, memo);
		return memo;
	}

	private void collectOptions(ImmutableResponseOperator responseOperatorView, List<ResponseOption> memo) {
		ResponseOperatorType type = responseOperatorView.getResponseOperatorType();
		if (ResponseOperatorType.OR.equals(type)) {
			// Only the first subordinate of an OR is followed, so its other branches add no
			// options.
			collectOptions(responseOperatorView.getSubordinates().get(0), memo);
		} else if (ResponseOperatorType.NOT.equals(type)) {
			// A NOT node and everything beneath it add nothing to the list.
			return;
		} else if (type.isComparisonOperator()) {
			memo.add(new ResponseOption(responseOperatorView.getRespident(), responseOperatorView
					.getComparisonTarget()));
		} else {
			// Any other operator recurses into each of its subordinates in order.
			for (ImmutableResponseOperator subordinate : responseOperatorView.getSubordinates()) {
				collectOptions(subordinate, memo);
			}
		}
	}
}

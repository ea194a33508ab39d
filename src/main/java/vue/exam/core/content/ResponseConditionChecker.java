/*
 * Checks that the response names used by an item's response rule set match the item's declared
 * responses, and that compared values parse as numbers for integer or decimal responses.
 * acceptContent takes the node's item responses and its single rule set and passes them to
 * checkResponseConditions, which reads each rule set's conditions, draws one response name from
 * them by walking nested operators, and compares it with the responses ignoring case. Only when
 * the conditions yield no name does it fall back to a name taken from the response actions. Faults
 * collect in one list that becomes the returned array.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Confirm that a response_lid ident exists for a present response_condition.
 */
final class ResponseConditionChecker extends BaseValidator {

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node,
			final ContentDictionary dictionary) {
		if (node == null) {
			throw new IllegalArgumentException("Null: node");
		}
		if (dictionary == null) {
			throw new IllegalArgumentException("Null: dictionary");
		}
		final List<ValidationResult> results = new ArrayList<ValidationResult>();

		final ContentNode[] itemResps = (ContentNode[]) node
				.getAttribute(AttributeKey.ITEMS);
		// With no item responses or no rule set nothing is checked and an empty array is returned.
		if (itemResps != null && itemResps.length != 0) {
			final ContentNode rulesets = (ContentNode) node
					.getAttribute(AttributeKey.RESPONSE_RULE_SET);
			if (rulesets != null) {
				// Wrapping the single rule set in a one-element array lets checkResponseConditions
				// loop over conditions uniformly.
				final ContentNode[] conditions = {rulesets };
				checkResponseConditions(itemResps, conditions, results);
			}
		}

		final ValidationResult arr[] = new ValidationResult[results.size()];
		results.toArray(arr);
		return arr;
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		// All checks run in acceptContent; per-node visits report nothing.
		return EMPTY_FAULT_LIST;
	}

	/**
	 * Search for and return the item response name matching the specified name
	 * @param itemResponses the item responses to search
	 * @param name the name for which to search
	 * @return the name matching the specified value
	 */
	private static String findMatchingName(final ContentNode[] itemResponses, final String name) {
		Validator.requireNonNull("itemResponses", (Object) itemResponses);
		// Matching ignores case but returns the response's own spelling, so searching "q1" among a
		// response named "Q1" gives "Q1" and the caller can tell a case mismatch from an exact
		// match. A blank name or no match gives "", never null.
		if (!StringUtils2.isBlank(name)) {
			for (final ContentNode resp : itemResponses) {
				if (name.equalsIgnoreCase(resp.getName())) {
					return resp.getName();
				}
			}
		}
		return "";
	}
	
	
	private static String findActionResponseName(final ContentNode[] conditions) {
		String responseNameFromAction = null;
		// The inner break stops only at this condition's first non-blank name; later conditions
		// with actions overwrite it, so the value left from the last condition that has actions is
		// returned, or null if none has any.
		for (final ContentNode condition : conditions) {

			final ContentNode[] actions = (ContentNode[]) condition.getAttribute(AttributeKey.RESPONSE_ACTIONS);

			if (actions != null) {
				// stop at the first non-blank name among this condition's actions
				for (int k = 0; k < actions.length; k++) {
					final ContentNode action = actions[k];
					if (!(StringUtils2.isBlank(responseNameFromAction = (String) action
							.getAttribute(AttributeKey.RESPONSE_NAME)))) {
						break;
					}
				}
			}
		}
		return responseNameFromAction;
	}

	/**
	 * Get the declared type of the item response with the specified name.
	 * 
	 * @param name The response name for which to get the type.
	 * @param itemResponses The item responses to search.
	 * @return The type of the matching item response, or null if none is found.
	 */
	private static String getResponseType(final String name, final ContentNode[] itemResponses) {
		Validator.requireNonNull("itemResponses", (Object) itemResponses);
		String type = null;
		// Unlike findMatchingName this needs an exact-case match, and a response with the right
		// name but no type is passed over in favour of a later one.
		for (int i = 0; i < itemResponses.length; i++) {
			if (name.equals(itemResponses[i].getName())
					&& (type = (String) itemResponses[i].getAttribute(AttributeKey.RESPONSE_TYPE)) != null) {
				break;
			}
		}
		return type;
	}

	/**
	 * Get the response name for the specified response condition.
	 * 
	 * @param conditions The conditions for which to get the response name. 
	 * @return The response name for the specified response condition.
	 */
	private static String getResponseName(final ContentNode[] conditions) {
		String responseName = null;
		// Each condition overwrites the result, so the name comes from the last condition,
		// descending into its operators: for conditions named "a" then "b" the result is "b".
		for (ContentNode condition : conditions) {
			final ContentNode[] subConditions = (ContentNode[]) condition
					.getAttribute(AttributeKey.OPERATORS);
			if (subConditions != null) {
				responseName = getResponseName(subConditions);
			}
			if (subConditions == null) {
				responseName = (String) condition.getAttribute(AttributeKey.RESPONSE_NAME);
			}
		}
		return responseName;
	}

	private static void checkResponseConditions(final ContentNode[] itemResps,
			final ContentNode[] conditions, final List<ValidationResult> results) {
		for (final ContentNode condition : conditions) {
			final ContentNode[] rulesets = (ContentNode[]) condition
					.getAttribute(AttributeKey.RESPONSE_CONDITIONS);

			if (rulesets != null) {

				String foundMatchingName = "";
				boolean errorFound = false;
				final String nameFromCondition = getResponseName(rulesets);
				
				if (!(StringUtils2.isBlank(nameFromCondition))) {
					final String found = findMatchingName(itemResps, nameFromCondition);
					
					final String type = getResponseType(nameFromCondition, itemResps);
					// Because getResponseType matches case exactly, a name differing only in case
					// gets no type, skips the numeric check and is reported only as a case
					// mismatch.
					final String value = type != null ? getFirstValue(rulesets) : null;
					if (value != null) {
						// For example "1.5" is rejected for an integer response but accepted for a
						// decimal one; values of other types are not checked.
						if (pearson.response.DataType.INTEGER.toString()
								.equals(type)) {
							try {
								new BigInteger(value);
							} catch (final NumberFormatException e) {
								results.add(new ValidationResult(
										true,
										"The Integer type response variable '"
												+ nameFromCondition
												+ "' contain non-digit or non-integer value: '"
												+ value
												+ "' in response condition."));
							}
						} else if (pearson.response.DataType.DECIMAL.toString()
							.equals(type)) {
							try {
								new BigDecimal(value);
							} catch (final NumberFormatException e) {
								results.add(new ValidationResult(
										true,
										"The Decimal type response variable '"
												+ nameFromCondition
												+ "' contain non-digit value: '"
												+ value
												+ "' in response condition."));
							}
						}
					}

					// An empty match and a case-differing match are distinct faults, and either
					// one blocks the action fallback below.
					if (found.isEmpty()) {
						addNotFoundError(results, nameFromCondition);
						errorFound = true;
					} else if (!found.equals(nameFromCondition)) {
						addCaseMismatchError(results, nameFromCondition, found);
						errorFound = true;
					}
					foundMatchingName = found;
				}

				// Reached with an empty match and no error only when the conditions gave a blank
				// or null name, since a non-blank name always either matches or is flagged.
				if (foundMatchingName.isEmpty() && !errorFound) {
					final String fromAction = findActionResponseName(rulesets);
					if (fromAction != null) {
						final String foundFromAction = findMatchingName(itemResps, fromAction);
						if (foundFromAction.isEmpty() && !errorFound) {
							addNotFoundError(results, fromAction);

						} else if (!foundFromAction.equals(fromAction)) {
							addCaseMismatchError(results, fromAction, foundFromAction);
						}
					}
				}
			}

		}
	}

	private static void addNotFoundError(final Collection<ValidationResult> results,
			final String fromAction) {
		results.add(new ValidationResult(true, true, "Response name '"
				+ fromAction + "' is not found in a response rule set. "
				+ "Please make sure that the value '" + fromAction
				+ "' is referenced in a response_lid or response_str element."));
	}

	private static void addCaseMismatchError(final Collection<ValidationResult> results,
			final String fromAction, final String found) {
		results.add(new ValidationResult(
				true,
				true,
				"Response name '"
						+ fromAction
						+ "' is was found in a response rule set, but with a case that "
						+ "differs from the found name '" + found + "'."));
	}

	private static String getFirstValue(final ContentNode[] rulesets) {
		String value = null;
		// Like getResponseName, the last operator wins, descending into nested operators to reach
		// a leaf VALUE.
		for (final ContentNode operator : rulesets) {
			final ContentNode[] operators = (ContentNode[]) operator
					.getAttribute(AttributeKey.OPERATORS);
			if (operators != null) {
				value = getFirstValue(operators);
			} else {
				value = (String) operator.getAttribute(AttributeKey.VALUE);
			}
		}
		return value;
	}

}

/*
 * Validates a multiple choice node in one pass: its response options with their hot keys and
 * names, the minimum and maximum response counts against single or multiple selection and the
 * option count, the weight distribution value, and the pairing of the choice button and focus
 * flags. Every problem adds its own fault to a shared list, so one node can yield many. Only the
 * dictionary-aware check does this work; the node-only check reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * This rule validates the responses, response limits, weight distribution and
 * choice button settings of a multiple choice node.
 */
public final class MultipleChoiceRule extends BaseValidator {

	/**
	 * Compared against lowercased input, so 'Leading' is accepted; the fault message lists the set
	 * in its iteration order.
	 */
	private static final Collection<String> VALID_WEIGHT_DISTRIBUTIONS = Collections.unmodifiableCollection(new HashSet<>(Arrays.asList("left",
			"right", "leading", "trailing")));

	public MultipleChoiceRule() {
		super(AttributeKey.WEIGHT_DISTRIBUTION, AttributeKey.IS_MULTIPLE_RESPONSE, AttributeKey.MAX_RESPONSES, AttributeKey.MIN_RESPONSES,
				AttributeKey.REQUIRED_INDICATOR_INDEX, AttributeKey.RESPONSES, AttributeKey.RESPONSES_IN_ORIGINAL_ORDER, AttributeKey.RESPONSE_TYPE,
				AttributeKey.SHOW_CHOICE_BUTTON, AttributeKey.ALLOW_CHOICE_FOCUS);
	}

	@Override
	public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		Validator.requireNonNull("node", node);
		Validator.requireNonNull("dictionary", dictionary);

		final List<ValidationResult> results = new ArrayList<ValidationResult>(10);
		final ContentNode[] responses = node.getAttribute(AttributeKey.RESPONSES);

		// Null and empty option arrays both give this fault; the loop below runs only for a
		// non-null array.
		if (responses == null || responses.length == 0) {
			results.add(new ValidationResult(true, new StringBuilder()
					.append("item ").append(node.getName()).append(" requires at least one response option.").toString()));
		}

		if (responses != null) {
			// Holds every hot key seen so far, including null, in insertion order.
			final Collection<Object> hotKeys = new LinkedHashSet<Object>(responses.length);
			boolean noHotKey = false;
			boolean hasHotKey = false;
			final List<String> names = new ArrayList<String>();

			for (ContentNode response : responses) {
				final Object hotKey = response.getAttribute(AttributeKey.HOT_KEY);

				if (hotKey == null) {
					noHotKey = true;
				} else {
					hasHotKey = true;
				}
				// Both flags stay raised once set, so after the first mix each later option adds
				// another copy of this fault; hot keys A, none, B give two.
				if (noHotKey && hasHotKey) {
					final String message =
							"For a single response, either all response options must have a hotkey specified, or none may";
					final ValidationResult fault = new ValidationResult(true, true, message);

					results.add(fault);
				}

				// A null key is skipped here, so several options without hot keys are not treated
				// as duplicates.
				if (hotKey != null && hotKeys.contains(hotKey)) {
					final String message = "Hot key specified must be unique for a given page.";
					final ValidationResult fault = new ValidationResult(true, true, message);

					results.add(fault);
				}
				hotKeys.add(hotKey);

				final String name = response.getName();

				// Names are stored uppercased, making the check case-insensitive: options 'a' then
				// 'A' fault on the second, quoting 'A'.
				if (names.contains(name.toUpperCase())) {
					final String message = new StringBuilder()
							.append("Duplicate multiple choice response option ident detected: ")
							.append(name)
							.toString();
					final ValidationResult fault = new ValidationResult(true, true, message);

					results.add(fault);
				}
				names.add(name.toUpperCase());
			}
		}

		final Integer minResponses = node.getAttribute(AttributeKey.MIN_RESPONSES);
		final Boolean multipleResponse = node.getAttribute(AttributeKey.IS_MULTIPLE_RESPONSE);

		if (minResponses != null) {
			// These minimum checks run independently: with single selection and a minimum of 2
			// over one option, both the single-select and option-count faults are added.
			if (minResponses.intValue() <= 0) {
				final String message = "minimum responses must be greater than zero.";
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
			if (!multipleResponse && minResponses.intValue() > 1) {
				final String message = "minimum responses may not be greater than one in a single select response.";
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
			// An option count below the minimum, e.g. 3 options with a minimum of 4, cannot
			// satisfy it.
			if (responses != null && responses.length < minResponses.intValue()) {
				final String message = new StringBuilder()
						.append("Nodes of type ")
						.append(node.getType())
						.append(" must have at least ")
						.append(minResponses)
						.append(" response options to support the value defined for minimum responses.").toString();
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
		}

		final Integer maxResponses = node.getAttribute(AttributeKey.MAX_RESPONSES);

		if (maxResponses != null) {
			if (maxResponses.intValue() <= 0) {
				final String message = "maximum responses must be greater than zero.";
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
			// The two selection checks pin the maximum: multiple selection needs at least 2,
			// single selection at most 1.
			if (multipleResponse && maxResponses.intValue() <= 1) {
				final String message = "maximum responses must greater than one for multiple select response.";
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
			if (!multipleResponse && maxResponses.intValue() > 1) {
				final String message = "maximum responses may not be greater than one in a single select response.";
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
			// Same option-count test as for the minimum; a maximum of 5 over 4 options faults.
			if (responses != null && responses.length < maxResponses.intValue()) {
				final String message = new StringBuilder()
						.append("Nodes of type ")
						.append(node.getType())
						.append(" must have at least ")
						.append(maxResponses)
						.append(" response options to support the value defined for maximum responses.").toString();
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
			// Compared only when both limits exist and selection is multiple, e.g. a minimum of 3
			// with a maximum of 2.
			if (multipleResponse && minResponses != null && minResponses.intValue() > maxResponses.intValue()) {
				final String message = "minimum responses may not be larger than maximum responses.";
				final ValidationResult fault = new ValidationResult(true, message);

				results.add(fault);
			}
		}

		final String weightDistribution = node.getAttribute(AttributeKey.WEIGHT_DISTRIBUTION);

		// A blank value faults on its own; the set lookup is reached only for non-blank text.
		if (StringUtils2.isBlank(weightDistribution)) {
			final String message = new StringBuilder()
					.append("attribute ")
					.append(AttributeKey.WEIGHT_DISTRIBUTION.getLabel())
					.append(" may not null or empty.")
					.toString();
			final ValidationResult fault = new ValidationResult(true, message);

			results.add(fault);
		} else if (!VALID_WEIGHT_DISTRIBUTIONS.contains(weightDistribution.toLowerCase())) {
			final String message = new StringBuilder()
					.append("attribute ")
					.append(AttributeKey.WEIGHT_DISTRIBUTION.getLabel())
					.append(" has an invalid value Must be one of ")
					.append(VALID_WEIGHT_DISTRIBUTIONS).append(".  Specified value was:'").append(weightDistribution).append("'.")
					.toString();
			final ValidationResult fault = new ValidationResult(true, message);

			results.add(fault);
		}

		// Focus without a visible choice button is the only combination rejected; the other three
		// pass.
		final Boolean showChoiceButton = node.getAttribute(AttributeKey.SHOW_CHOICE_BUTTON);
		final Boolean allowChoiceFocus = node.getAttribute(AttributeKey.ALLOW_CHOICE_FOCUS);

		// show_choice_button is false and allow_choice_focus is true
		if (!showChoiceButton && allowChoiceFocus) {
			final String message = new StringBuilder()
					.append("attribute ")
					.append(AttributeKey.ALLOW_CHOICE_FOCUS.toString())
					.append(" may not be true when ")
					.append(AttributeKey.SHOW_CHOICE_BUTTON.toString())
					.append(" is false.").toString();
			final ValidationResult fault = new ValidationResult(true, message);

			results.add(fault);
		}

		// A fault-free node returns the shared empty list rather than a new array.
		if (results.isEmpty()) {
			return EMPTY_FAULT_LIST;
		}
		return results.toArray(new ValidationResult[results.size()]);
	}

	@Override
	public final ValidationResult[] acceptNode(final ContentNode node) {
		Validator.requireNonNull("node", node);
		// Checks only for null; all validation happens in acceptContent.
		return EMPTY_FAULT_LIST;
	}
}

package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The {@code RoundingRule} checks the rounding mode, the operands and the
 * precision defined for a node.
 */
public class RoundingRule extends BaseValidator {

	public RoundingRule() {
		super();
	}

	/**
	 * This {@link Pattern pattern} matches trimmed strings that resemble a
	 * variable reference like &quot;${name}&quot;.
	 */
	private static final Pattern VARIABLE_REFERENCE_PATTERN = Pattern.compile("^\\s*\\$\\{.*?}\\s*$");

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
		return acceptNode(node);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ValidationResult[] acceptNode(final ContentNode node) {
		Validator.requireNonNull("node", node);

		// A null mode parses as HALF_UP, so the absence of a mode is not itself a fault.
		final String mode = node.getAttribute(AttributeKey.ROUNDING_MODE);
		final List<ValidationResult> faults = new ArrayList<ValidationResult>();
		final List<String> operands = node.getAttribute(AttributeKey.OPERANDS);
		final List<String> nonIntegralNumerics = new ArrayList<String>();

		// Operands must be non-null; this also fills the list of decimal operands used by the
		// UNNECESSARY check.
		faults.addAll(checkOperands(operands, nonIntegralNumerics));

		final RoundingMode roundingMode = parseRoundingMode(mode);
		final String operator = node.getAttribute(AttributeKey.OPERATOR);

		if (roundingMode == null) {
			faults.add(new ValidationResult(true, true, roundingModeMessage(mode)));
		} else if (RoundingMode.UNNECESSARY.equals(roundingMode)) {
			// A present operator is trimmed and compared ignoring case; a missing one is left to the
			// required attributes check.
			final String normalizedOperator = (operator == null) ? "" : operator.trim();
			final boolean unsuitableOperator =
					"multiply".equalsIgnoreCase(normalizedOperator) || "divide".equalsIgnoreCase(normalizedOperator);

			final String reason = "A rounding mode other than [ROUND_UNNECESSARY] must be used ";

			// Each applicable reason is appended to the shared phrase
			// "A rounding mode other than [ROUND_UNNECESSARY] must be used ".
			if (unsuitableOperator) {
				faults.add(new ValidationResult(true, true,
						new StringBuilder().append(reason).append("with the [").append(operator).append("] operator").toString()));
			}
			if (nonIntegralNumerics.size() > 0) {
				final StringBuilder faultMessage = new StringBuilder();

				faultMessage.append(reason).append("because some of the operands specified were found to be decimals [");

				for (String value : nonIntegralNumerics) {
					faultMessage.append(value).append(", ");
				}
				// Replaces the trailing ", " with "]", e.g. "[1.5, 2.25, " becomes "[1.5, 2.25]".
				faultMessage.replace(faultMessage.length() - 2, faultMessage.length(), "]");
				faults.add(new ValidationResult(true, true, faultMessage.toString()));
			}
		}

		// Warn when dividing with no or a zero precision.
		if (operator != null && "divide".equalsIgnoreCase(operator.trim())) {
			final Integer precision = node.getAttribute(AttributeKey.PRECISION);

			// Dividing with no precision or a precision of zero gives a warning, not an error.
			if (precision == null || precision.equals(0)) {
				final StringBuilder faultMessage =
						new StringBuilder(precision == null ? "No precision was specified (this defaults to zero) " : "A precision of zero was specified");

				faultMessage.append(" when dividing.");
				faults.add(new ValidationResult(false, true, faultMessage.toString()));
			}
		}
		return faults.toArray(new ValidationResult[faults.size()]);
	}

	private String roundingModeMessage(final String originalValue) {
		final StringBuilder message = new StringBuilder();

		message.append("Rounding mode [").append(originalValue).append("] does not match one of [");

		for (RoundingMode mode : RoundingMode.values()) {
			final String roundingModeName = mode.toString();

			message.append(roundingModeName).append(", ROUND_").append(roundingModeName).append(", ");
		}
		// Replaces the final ", " with the closing bracket.
		message.replace(message.length() - 2, message.length(), "]");
		return message.toString();
	}

	private RoundingMode parseRoundingMode(final String notRounded) {
		final String mode;

		if (notRounded == null) {
			mode = RoundingMode.HALF_UP.toString();
		} else {
			// Accepts names with or without the "ROUND_" prefix in any case, e.g. "
			// round_half_even " parses as HALF_EVEN.
			mode = notRounded.trim().toUpperCase().replace("ROUND_", "");
		}

		for (RoundingMode roundingMode : RoundingMode.values()) {
			if (roundingMode.toString().equals(mode)) {
				return roundingMode;
			}
		}
		return null;
	}

	/**
	 * Creates a fault for any operand that is neither a variable reference like
	 * &quot;${name}&quot; nor a properly formatted number.
	 * 
	 * @param operands
	 *            a collection of operands, not null
	 * @param nonIntegralNumerics
	 *            a collection that will contain any operand that represent a non-integral
	 *            numeric
	 * @return a collection with zero or more {@linkplain ValidationResult faults} with one item
	 *         per faulty operand
	 */
	private Collection<ValidationResult> checkOperands(final Iterable<String> operands, final Collection<String> nonIntegralNumerics) {
		final List<ValidationResult> faults = new ArrayList<>();
		final Matcher matcher = VARIABLE_REFERENCE_PATTERN.matcher("");

		for (String operand : operands) {
			// One matcher is reused for all operands; reset(operand) points it at the next input.
			matcher.reset().usePattern(VARIABLE_REFERENCE_PATTERN);
			matcher.reset(operand);

			final boolean isVariableReference = matcher.matches();
			boolean isNumeric = true;

			try {
				new BigDecimal(operand.trim());
				// Exponent forms such as "1e3" parse as BigDecimal but are not counted as numbers
				// here, so they are faults unless they match a variable reference.
				isNumeric = !operand.toLowerCase().contains("e");
			} catch (NumberFormatException terminalException) {
				isNumeric = false;
			}
			if (isNumeric) {
				// Any decimal point marks a non-integral operand, even "2.0".
				if (operand.indexOf('.') >= 0) {
					nonIntegralNumerics.add(operand);
				}
			} else if (!isVariableReference) {
				final StringBuilder faultMessage =
						new StringBuilder().append("Operand [").append(operand).append("] is neither a variable reference nor a properly formatted number");
				final ValidationResult fault = new ValidationResult(true, true, faultMessage.toString());

				faults.add(fault);
			}
		}
		return faults;
	}
}

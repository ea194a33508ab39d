package pearson.profile2;

import java.util.regex.Pattern;

/**
 * A Validation that tests if a string matches a regular expression.
 * 
 *         If a string matches this pattern, it is considered valid.
 */
public final class RegexValidator implements Validation<String> {

	private final String message;
	private final Pattern pattern;

	/**
	 * Constructor that takes the regex and message (to show, in case of
	 * failure).
	 * 
	 * @param regex
	 *            the regex - a String
	 * @param message
	 *            a Message to display if pattern doesn't match - only "[key]" is
	 *            replaced with the key name
	 */
	public RegexValidator(String regex, String message) {
		pattern = Pattern.compile(regex);
		this.message = message;
	}

	@Override
	public final String getMessage(String key) {
		// Only the literal "[key]" is replaced; other placeholders stay as they are.
		return message.replace("[key]", key);
	}

	@Override
	public final boolean isValid(String value) {
		// matches() needs the whole string to match, not a substring, and leading or trailing
		// spaces are not trimmed.
		return pattern.matcher(value).matches();
	}
}

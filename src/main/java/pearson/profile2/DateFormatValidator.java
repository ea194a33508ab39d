package pearson.profile2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * A Validator that tests if a string matches a date format.
 * 
 */
public final class DateFormatValidator implements Validation<String> {

	private final String messageTemplate;
	private final SimpleDateFormat format;

	/**
	 * Constructor, accepts the date format and a message template in case of
	 * error.
	 * 
	 * @param pattern
	 *            the date pattern - a String
	 * @param messageTemplate
	 *            a Message to display if pattern doesn't match - "[format]" is
	 *            replaced with the pattern, "[key]" is replaced with the key
	 *            name
	 */
	public DateFormatValidator(String pattern, String messageTemplate) {
		// Not lenient, so out-of-range parts such as month 13 fail rather than roll over.
		format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		this.messageTemplate = messageTemplate;
	}

	@Override
	public final String getMessage(String key) {
		return messageTemplate.replace("[key]", key).replace("[format]",
				format.toPattern());
	}

	@Override
	public final boolean isValid(String value) {
		String trimmedValue = value.trim();
		ParsePosition position = new ParsePosition(0);
		// Strictness is set again before each parse because the format is a shared mutable field;
		// concurrent calls are unsafe.
		format.setLenient(false);
		format.parse(trimmedValue, position);
		// Valid only if parsing consumed the whole trimmed value, so trailing text such as
		// "2020-01-01x" fails.
		if (position.getIndex() == trimmedValue.length())
			return true;
		else
			return false;
	}

}

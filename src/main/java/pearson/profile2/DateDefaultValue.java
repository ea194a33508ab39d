/*
 * Supplies a default text value: the current time formatted with the given SimpleDateFormat
 * pattern, optionally with seconds zeroed, computed anew on each call.
 */
package pearson.profile2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateDefaultValue implements DefaultValueProvider<String> {

	private String pattern;
	private boolean truncateSeconds;

	public DateDefaultValue(String pattern, boolean truncateSeconds) { 

		this.pattern = pattern;
		this.truncateSeconds = truncateSeconds;

	}

	@Override
	public final String getDefaultValue() {
		Date date;
		if (!truncateSeconds)
			date = new Date();
		else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// Only seconds are zeroed, so 10:42:37 becomes 10:42:00; milliseconds are left as they
			// are.
			cal.set(Calendar.SECOND, 0);
			date = cal.getTime();
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

}

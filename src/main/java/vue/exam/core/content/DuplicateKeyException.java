package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The {@code DuplicateKeyException} class signals that one or more
 * proposed unique keys are not unique.
 */
public final class DuplicateKeyException extends RuntimeException {

	/**
	 * Defensive copies of the caller's lists, so later changes by the caller do not alter what the
	 * getters report.
	 */
	private final List<Integer> ids;
	private final List<String> names;
	private final List<String> labels;

	/**
	 * Simple constructor, accepts parameters to show which are the duplicates
	 * pertinent to the exception.
	 * 
	 * @param ids
	 *            a set of integer IDs for which duplicates have been detected
	 * @param names
	 *            a set of names for which duplicates have been detected
	 * @param labels
	 *            a set of labels for which duplicates have been detected
	 */
	public DuplicateKeyException(final List<Integer> ids, final List<String> names, final List<String> labels) {
		// The message is built before the lists are copied; all three lists must be non-null and
		// at least one non-empty.
		super(buildMessage(ids, names, labels));

		this.ids = new ArrayList<Integer>(ids);
		this.names = new ArrayList<String>(names);
		this.labels = new ArrayList<String>(labels);
	}

	private static String buildMessage(final List<Integer> ids, final List<String> names, final List<String> labels) {
		// An exception with nothing duplicated is rejected outright rather than built with an
		// empty message.
		if (ids.isEmpty() && names.isEmpty() && labels.isEmpty()) {
			throw new IllegalArgumentException("All duplicate lists are empty.");
		} else {
			final StringBuilder message = new StringBuilder();

			appendIds(ids, message);
			appendNames(names, message);
			appendLabels(labels, message);
			return message.toString();
		}
	}

	private static void appendIds(final List<Integer> ids, final StringBuilder message) {
		if (!ids.isEmpty()) {
			// Each section after the first starts on a new line; the order is IDs, names, then
			// labels.
			if (message.length() > 0) {
				message.append('\n');
			}
			message.append("Duplicate AttributeKey IDs: ");
			for (int i = 0, size = ids.size(); i < size; i++) {
				// Every entry, the last included, is followed by ", ", so each section ends with a
				// trailing separator.
				message.append(ids.get(i));
				message.append(", ");
			}
		}
	}

	private static void appendLabels(final List<String> labels, final StringBuilder message) {
		if (!labels.isEmpty()) {
			if (message.length() > 0) {
				message.append('\n');
			}
			message.append("Duplicate AttributeKey Labels: ");
			for (int i = 0, size = labels.size(); i < size; ++i) {
				message.append(labels.get(i));
				message.append(", ");
			}
		}
	}

	private static void appendNames(final List<String> names, final StringBuilder message) {
		if (!names.isEmpty()) {
			if (message.length() > 0) {
				message.append('\n');
			}
			message.append("Duplicate AttributeKey Names: ");
			for (int i = 0, size = names.size(); i < size; i++) {
				message.append(names.get(i));
				message.append(", ");
			}
		}
	}

	/**
	 * Returns the set of IDs for which duplicates were detected.  The returned
	 * value will be immutable.
	 * 
	 * @return the set of IDs for which duplicates were detected
	 */
	public final Collection<Integer> getIds() {
		return Collections.unmodifiableList(ids);
	}

	/**
	 * Returns the set of labels for which duplicates were detected.  The returned
	 * value will be immutable.
	 * 
	 * @return the set of labels for which duplicates were detected
	 */
	public final Collection<String> getLabels() {
		return Collections.unmodifiableList(labels);
	}

	/**
	 * Returns the set of names for which duplicates were detected.  The returned
	 * value will be immutable.
	 * 
	 * @return the set of names for which duplicates were detected
	 */
	public final Collection<String> getNames() {
		return Collections.unmodifiableList(names);
	}
}

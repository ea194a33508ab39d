package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.Comparator;

/**
 * Compares two rows based on the Comparable value of a column, using its natural ordering.
 */
public final class ColumnComparator implements Comparator<NavigatorRow>
{
	/**
	 * The column used for comparison.
	 */
	private final NavigatorColumn column;

	/**
	 * Creates a comparator for the specified column.
	 * 
	 * @param c
	 *            The column used by this comparator, cannot be {@code null}.
	 */
	public ColumnComparator(NavigatorColumn c)
	{
		Validator.requireNonNull("column", c);

		column = c;
	}

	/**
	 * Both entries must be non-null values of the same Comparable type.
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final int compare(NavigatorRow o1, NavigatorRow o2)
	{
		Validator.requireNonNull("o1", o1);
		Validator.requireNonNull("o2", o2);

		// A null entry in o1 throws NullPointerException. An o2 value of another type may throw
		// ClassCastException.
		Comparable columnValue1 = o1.getEntry(column);
		// Declared Object so that the raw compareTo accepts it.
		Object columnValue2 = o2.getEntry(column);

		return columnValue1.compareTo(columnValue2);
	}
}

package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.Comparator;

/**
 * Compares two rows based on the Integer value of a column, using its natural ordering.
 */
public final class IntColumnComparator implements Comparator<NavigatorRow>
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
	public IntColumnComparator(NavigatorColumn c)
	{
		// Rejects a null column at construction so that compare never has to check for it.
		Validator.requireNonNull("column", c);

		column = c;
	}

	/**
	 * Compares its two row objects for order. Returns a negative integer, zero,
	 * or a positive integer as the object specified by the column precedes, equals,
	 * or follows the other column value.
	 * 
	 * @param o1
	 *            The first object to be compared.
	 * @param o2
	 *            The second object to be compared.
	 * @return A negative integer, zero, or a positive integer as the first row's
	 *         column value precedes, equals or follows the other one.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final int compare(NavigatorRow o1, NavigatorRow o2)
	{
		Validator.requireNonNull("o1", o1);
		Validator.requireNonNull("o2", o2);

		// Both entries must be Integer and non-null; a null value in either row makes compareTo
		// throw.
		Comparable<Integer> columnValue1 = o1.getEntry(column);
		Integer columnValue2 = o2.getEntry(column);

		// Ascending natural order, for example 3 against 7 gives a negative result.
		return columnValue1.compareTo(columnValue2);
	}
}

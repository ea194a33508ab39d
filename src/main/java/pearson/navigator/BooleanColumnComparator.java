package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.Comparator;

/**
 * Compares two rows based on the value of a column using a "natural ordering" defined by the order of {@code false}s
 * come before {@code true}s in ascending order. Both columns must be of the Boolean class type.
 * 
 * 
 */
public final class BooleanColumnComparator implements Comparator<NavigatorRow>
{
	/**
	 * The column used for comparison.
	 */
	private final NavigatorColumn column;

	/**
	 * Creates a comparator for the specified column type.
	 * 
	 * @param c
	 *            The column used by this comparator, cannot be {@code null}.
	 */
	public BooleanColumnComparator(NavigatorColumn c)
	{
		Validator.requireNonNull("column", c);

		column = c;
	}

	/**
	 * Compares this column's value with the other column's value and imposes the following ordering:
	 * 
	 * <pre>
	 * false &lt; true
	 * </pre>
	 * 
	 * @param o1
	 *            The first column to be compared.
	 * @param o2
	 *            The second column to be compared.
	 * @return -1 if this column's value is {@code false} and the other column's value is {@code true}; 1 if this
	 *         object's column is {@code true} and the other column's value is {@code false}; and 0 if this column and
	 *         the other column's values are equal.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final int compare(NavigatorRow o1, NavigatorRow o2)
	{
		Validator.requireNonNull("o1", o1);
		Validator.requireNonNull("o2", o2);

		// Both entries must be non-null Booleans; a null value makes compareTo throw.
		Boolean columnValue1 = o1.getEntry(column);
		Boolean columnValue2 = o2.getEntry(column);

		// Boolean.compareTo returns a negative value, zero or a positive value, which is not
		// necessarily exactly -1 or 1.
		return columnValue1.compareTo(columnValue2);
	}
}

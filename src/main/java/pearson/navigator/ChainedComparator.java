package pearson.navigator;

import com.dorlera.util.Validator;

import java.util.Comparator;

/**
 * Orders rows by a first comparator and breaks its ties with a second one.
 */
public final class ChainedComparator implements Comparator<NavigatorRow>
{
	private final Comparator<NavigatorRow> first;

	private final Comparator<NavigatorRow> second;

	public ChainedComparator(Comparator<NavigatorRow> first, Comparator<NavigatorRow> second)
	{
		Validator.requireNonNull("first", first);
		Validator.requireNonNull("second", second);

		this.first = first;
		this.second = second;
	}

	@Override
	public final int compare(NavigatorRow o1, NavigatorRow o2)
	{
		final int result = first.compare(o1, o2);
		// second is consulted only when first returns 0. For example, if first gives -3, the
		// result is -3 whatever second says.
		return result != 0 ? result : second.compare(o1, o2);
	}
}

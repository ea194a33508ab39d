/*
 * Limits evaluation to the items reached so far by wrapping another EvaluatorEnvironment. The
 * owner sets the delegate, then calls setCurrentItem as the position changes. getItems cuts the
 * delegate's list at the current item and remembers that item, so when the current item is later
 * absent from the list it falls back to the last item that was found. reset forgets both items.
 */
package pearson.audit;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pearson.scoring.EvaluatorEnvironment;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderFilter;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.Provider;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Delegates metadata, name and runtime owner lookups of
 * {@link EvaluatorEnvironment} to a delegate. {@link #getItems(boolean)} returns
 * the delegate's items up to and including the current (or last seen) item;
 * variable, ordinal and descendant provider lookups are unsupported.
 */
public final class ItemNavigator implements EvaluatorEnvironment
{
	/**
	 * Protected on a final class, so only code in this package can construct it directly.
	 */
	protected ItemNavigator()  {}

	/**
	 * Must be set through setDelegate before getItems or any of the delegating getters is called.
	 */
	private EvaluatorEnvironment delegate;
	private SequenceItem currentItem;
	private SequenceItem lastItem;
	private static final SequenceItem[] EMPTY_ITEMS = new SequenceItem[0];

	@Override
	public final Variable2 evaluateVariable(final String name)
	{
		throw new UnsupportedOperationException();
	}

	public final EvaluatorEnvironment getDelegate()
	{
		return delegate;
	}

	@Override
	public final List<? extends Provider> getDescendantServiceProviders(final Class<? extends Provider> serviceProviderInterface, final ProviderFilter providerFilter)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final ItemOrdinal getItemOrdinal(final SequenceItem item)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final SequenceItem[] getItems(final boolean bySectionAndIndex)
	{
		final SequenceItem[] delegateItems = delegate.getItems(bySectionAndIndex);
		final List<SequenceItem> itemList = Arrays.asList(delegateItems);
		// Example: with delegate items [A, B, C] and current item B, index is 1 and [A, B] is
		// returned. If the current item then becomes D, which is not listed, lastItem B is found
		// and [A, B] is returned again.
		int index = itemList.indexOf(currentItem);

		if(index < 0)
		{
			index = itemList.indexOf(lastItem);
		}
		else
		{
			// lastItem changes only when the current item is actually found, so it always names an
			// item that appeared in an earlier delegate list.
			lastItem = currentItem;
		}

		if(index < 0)
		{
			// When neither item is found, for example right after reset, the result is an empty
			// array that is shared across calls.
			return EMPTY_ITEMS;
		}

		final List<SequenceItem> subList = itemList.subList(0, index + 1);
		// toArray copies the sublist into a new array of exactly index + 1 slots, so callers never
		// get a view backed by the delegate's array.
		return subList.toArray(new SequenceItem[index + 1]);
	}

	@Override
	public final Map<String, Object> getMetadata(final SequenceItem item)
	{
		return delegate.getMetadata(item);
	}

	@Override
	public final String getName()
	{
		return delegate.getName();
	}

	@Override
	public final RuntimeNode getRuntimeOwner()
	{
		return delegate.getRuntimeOwner();
	}

	public final void reset()
	{
		currentItem = null;
		lastItem = null;
	}

	public final void setCurrentItem(final SequenceItem currentItem)
	{
		this.currentItem = currentItem;
	}

	public final void setDelegate(final EvaluatorEnvironment delegate)
	{
		this.delegate = delegate;
	}
}

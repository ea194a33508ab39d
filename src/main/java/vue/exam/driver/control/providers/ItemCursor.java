/*
 * Steps a single item through a two-action sequence for the sequencing layer. The state starts at
 * SHOW_ITEM, moves to END_SEQUENCE on the first nextAction and to null on the second, after which
 * lookAhead and nextAction throw. The item descriptor is built once in the constructor and is
 * exposed only after the show action has been taken.
 */
package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

/**
 * A sequencing navigator for item actions.
 */

public final class ItemCursor
		implements SequencingNavigator
{
	// ========================================================================
	// Fields
	// ========================================================================

	private final ItemDescriptor item;
	/**
	 * A null value marks an exhausted cursor.
	 */
	private ActionType state;
	private final RuntimeNode owner;

	// ========================================================================
	// Construction
	// ========================================================================

	/**
	 * Creates a new <code>ItemCursor</code> instance.
	 * 
	 * @param owner
	 *            The <code>RuntimeNode</code> that owns this cursor.
	 * @param node
	 *            The content node of the item this cursor scopes.
	 * @param enumerated
	 *            The <code>boolean</code> flag indicating whether the item is
	 *            to be enumerated.
	 */

	public ItemCursor(final RuntimeNode owner, final ContentNode node,
			final boolean enumerated)
	{
		this.state = ActionType.SHOW_ITEM;
		this.owner = owner;
		this.item = new ItemDescriptor(node.getContentKey(), owner,
				enumerated);
	}

	// ========================================================================
	// Interface: SequencingNavigator
	// ========================================================================

	@Override
	public final ItemDescriptor getCurrentItem()
	{
		// The item is available only in the END_SEQUENCE state, that is after SHOW_ITEM was taken
		// and before the cursor ran out.
		if (this.state != ActionType.END_SEQUENCE)
			throw new IllegalStateException("No current item");

		return this.item;
	}

	@Override
	public final ReviewDescriptor getReviewDescriptor()
	{
		throw new IllegalStateException("No current review action");
	}

	@Override
	public final ActionDescriptor lookAhead()
	{
		if (this.state == null)
			throw new IllegalStateException("Cursor exhausted");

		// Reports the pending action without advancing, so repeated calls return the same action
		// type.
		return new ActionDescriptor(this.owner, this.state);
	}

	@Override
	public final ActionDescriptor nextAction()
	{
		final ActionDescriptor action = lookAhead();
		// Example: a new cursor returns SHOW_ITEM, then END_SEQUENCE, and a third call throws from
		// lookAhead.
		this.state = (this.state == ActionType.SHOW_ITEM) ? ActionType.END_SEQUENCE
				: null;

		return action;
	}

	@Override
	public final ItemOrdinal updateItemOrdinal(
			final ItemOrdinal ordinal)
	{
		// Unenumerated items leave both counters untouched; enumerated ones bump the cardinal
		// count and the ordinal for this item, and the same ordinal object is returned either way.
		if (this.item.isEnumerated())
		{
			ordinal.incrementCardinal();
			ordinal.incrementOrdinal(this.item);
		}

		return ordinal;
	}
}

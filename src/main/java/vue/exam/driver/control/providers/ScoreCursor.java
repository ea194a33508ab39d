/*
 * Yields a single scoring action followed by an end-of-sequence action, then is exhausted. It has
 * no item or review to expose, so those accessors always throw, and it leaves item numbering
 * unchanged.
 */
package vue.exam.driver.control.providers;

import vue.exam.driver.control.sequencing.ActionDescriptor;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.ItemDescriptor;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.ReviewDescriptor;

/**
 * Sequencing navigator for scoring actions.
 */

public final class ScoreCursor
		implements SequencingNavigator
{
	// ========================================================================
	// Fields
	// ========================================================================

	private ActionType state;
	private final RuntimeNode owner;

	// ========================================================================
	// Construction
	// ========================================================================

	/**
	 * Creates a new <code>ScoreCursor</code> instance.
	 * 
	 * @param owner
	 *            The <code>RuntimeNode</code> that owns this cursor.
	 */

	public ScoreCursor(final RuntimeNode owner)
	{
		// The state runs SCORE, then END_SEQUENCE, then null.
		this.state = ActionType.SCORE;
		this.owner = owner;
	}

	// ========================================================================
	// Interface: SequencingNavigator
	// ========================================================================

	@Override
	public final ItemDescriptor getCurrentItem()
	{
		throw new IllegalStateException("No current item");
	}

	@Override
	public final ReviewDescriptor getReviewDescriptor()
	{
		throw new IllegalStateException("No current review action");
	}

	@Override
	public final ActionDescriptor lookAhead()
	{
		// A null state means both actions have been taken.
		if (this.state == null)
			throw new IllegalStateException("Cursor exhausted");

		return new ActionDescriptor(this.owner, this.state);
	}

	@Override
	public final ActionDescriptor nextAction()
	{
		final ActionDescriptor action = lookAhead();
		// Example: successive calls return SCORE, then END_SEQUENCE; a third call throws "Cursor
		// exhausted".
		this.state = (this.state == ActionType.SCORE) ? ActionType.END_SEQUENCE
				: null;

		return action;
	}

	@Override
	public final ItemOrdinal updateItemOrdinal(final ItemOrdinal ordinal)
	{
		// Scoring counts no item, so the ordinal passes through unchanged.
		return ordinal;
	}
}

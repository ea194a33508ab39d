/*
 * Timed journal entry recorded when a review begins, holding the review's descriptor, the owning
 * node and the review action, with the start time passed to AbstractTimedEntry. JournalCursor
 * creates one with the clock's time for BEGIN_TIMED_REVIEW and BEGIN_UNTIMED_REVIEW actions.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.RuntimeNode;

public final class ReviewEntry extends AbstractTimedEntry
{
	private final ActionType action;
	private final RuntimeNode owner;
	private final ReviewDescriptor reviewDescriptor;

	public ReviewEntry(ReviewDescriptor reviewDescriptor, RuntimeNode owner,
		ActionType action, long time)
	{
		super(time);
		// Null descriptor, owner or action is rejected before any field is set.
		Validator.requireNonNull("descriptor", reviewDescriptor);
		Validator.requireNonNull("owner", owner);
		Validator.requireNonNull("action", action);
		this.reviewDescriptor = reviewDescriptor;
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final ActionType getAction()
	{
		return action;
	}

	@Override
	public final RuntimeNode getOwner()
	{
		return owner;
	}

	/** Returns the type of review. */
	public final ReviewType getType()
	{
		// Delegates to the descriptor, which never holds a null type.
		return reviewDescriptor.getType();
	}

	public final ReviewDescriptor getReviewDescriptor()
	{
		return reviewDescriptor;
	}
}

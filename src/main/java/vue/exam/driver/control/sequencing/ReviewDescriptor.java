package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import pearson.timing.TimingMode;

import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Equality depends only on scope, so two reviews of the same node are equal whatever their type or
 * title.
 */
public final class ReviewDescriptor
{
	private final boolean answerFinal;
	private final long duration;
	private final RuntimeNode scope;
	private final String title;
	private final ReviewType type;

	/** Constructor.
	 *  @param scope The runtime node which owns the review.
	 *  @param type The type of review being processed. @see ReviewType.
	 *  @param title Title for the review period.
	 *  @param answerFinal Boolean indicating whether the answer, once given, is final.
	 *  @param duration General timing indicator for the review.
	 */
	public ReviewDescriptor(RuntimeNode scope, ReviewType type, String title,
		boolean answerFinal, long duration)
	{
		Validator.requireNonNull("scope", scope);
		Validator.requireNonNull("type", type);
		// Duration must be zero or more.
		Validator.requireNonNegative("duration", duration);
		this.scope = scope;
		this.type = type;
		this.title = title;
		this.answerFinal = answerFinal;
		this.duration = duration;
	}

	/** Returns true if equality is met by identity or by the scope. */
	@Override
	public final boolean equals(Object o)
	{
		boolean result = false;
		if (o == this)
		{
			result = true;
		}
		else if (o != null && o.getClass() == this.getClass())
		{
			ReviewDescriptor rhs = (ReviewDescriptor) o;
			// The constructor rejects a null scope, so the null check here always holds.
			result = scope == rhs.scope || scope != null && scope.equals(rhs.scope);
		}
		return result;
	}

	/** Returns the duration designated for the review period. */
	public final long getDuration()
	{
		return duration;
	}

	/** Returns the runtime node which scopes the review. */
	public final RuntimeNode getScope()
	{
		return scope;
	}

	/** Returns the title of the review. */
	public final String getTitle()
	{
		return title;
	}

	/** Returns the type of the review. See ReviewType. */
	public final ReviewType getType()
	{
		return type;
	}

	/** Returns a hash value for this instance, based on the scope, as equals() is. */
	@Override
	public final int hashCode()
	{
		int hash = 17;
		hash = 37 * hash + scope.hashCode();
		return hash;
	}

	/** Returns the value of the answer final flag. */
	public final boolean isAnswerFinal()
	{
		return answerFinal;
	}

	/**
	 * Only the three review types listed below have a timing mode; any other type fails in
	 * getTimingMode().
	 */
	private static final Map<ReviewType, TimingMode> timingModes =
		new HashMap<ReviewType, TimingMode>(10);

	static
	{
		timingModes.put(ReviewType.PRESCORE, TimingMode.PRE_SCORE_REVIEW_TIMING);
		timingModes.put(ReviewType.POSTSCORE, TimingMode.POST_SCORE_REVIEW_TIMING);
		timingModes.put(ReviewType.COMMENT, TimingMode.COMMENT_REVIEW_TIMING);
	}

	public final TimingMode getTimingMode()
	{
		TimingMode mode;
		// Fails fast for a review type with no timing mode instead of returning null.
		if ((mode = timingModes.get(type)) == null)
		{
			throw new IllegalStateException("Invalid review type: " + type);
		}
		return mode;
	}

}

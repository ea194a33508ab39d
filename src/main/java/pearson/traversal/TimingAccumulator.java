/*
 * A visitor that sums local duration and remaining time, across section and review timing modes,
 * over every visited node that has a local duration. For example, two sections with durations 600
 * and 300 and remaining times 200 and 300 give a duration of 900 and time used of 400.
 */
package pearson.traversal;

import pearson.timing.TimingMode;
import pearson.timing.TimingProvider;

import vue.exam.driver.control.providers.RuntimeNode;
import pearson.visit.TraversalVisitor;

public final class TimingAccumulator implements TraversalVisitor<RuntimeNode> {

	private long duration;
	private long remaining;
	
	@Override
	@SuppressWarnings("unchecked")	
	public final boolean enter(final RuntimeNode context) {
		// Each visited node is expected to supply a TimingProvider.
		final TimingProvider timingProvider = context.getServiceProvider(TimingProvider.class);		
		if (timingProvider.hasLocalDuration()) {
			duration += timingProvider.getLocalDuration(TimingMode.SECTION_TIMING, TimingMode.PRE_SCORE_REVIEW_TIMING, TimingMode.POST_SCORE_REVIEW_TIMING, TimingMode.COMMENT_REVIEW_TIMING);
			remaining += timingProvider.getLocalTimeRemaining(TimingMode.SECTION_TIMING, TimingMode.PRE_SCORE_REVIEW_TIMING, TimingMode.POST_SCORE_REVIEW_TIMING, TimingMode.COMMENT_REVIEW_TIMING);			
		}
		return true;
	}

	public final long getDuration() {
		return this.duration;
	}

	public final long getTimeUsed() {
		// The result can exceed the sum of elapsed time if remaining values were read at different
		// moments.
		return (this.duration - this.remaining);
	}
	
	public final long getTimeRemaining() {
		return this.remaining;
	}
	
	@Override
	public final boolean leave(final RuntimeNode context) {
		return true;
	}

}

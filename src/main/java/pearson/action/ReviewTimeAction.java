/*
 * Restores an item's review time from stored results. For a SHOW_ITEM entry, execute picks the
 * attribute for the sequencer's current review type from a fixed map, reads that attribute of the
 * ITEM element matching the item's identity, and if the value is non-zero adds it to the timing
 * provider and sets it as the item's elapsed time.
 */
package pearson.action;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import pearson.timing.TimingProvider;

import vue.exam.core.content.ReviewType;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * 
 * Action that configures the review time of an item
 *
 */
public final class ReviewTimeAction implements Action {
	
	/**
	 * Maps each of the three supported review types to the ITEM attribute holding its time; any
	 * other type makes execute throw.
	 */
	private final static Map<ReviewType, EventField> reviewTypeToAttribute;
	
	static {
		reviewTypeToAttribute = new HashMap<>(3);
		reviewTypeToAttribute.put(ReviewType.PRESCORE, EventField.PRESCORE_REVIEW_TIME);
		reviewTypeToAttribute.put(ReviewType.POSTSCORE, EventField.POSTSCORE_REVIEW_TIME);
		reviewTypeToAttribute.put(ReviewType.COMMENT, EventField.COMMENT_REVIEW_TIME);
	}
	
	private final KeyedStore<String> resultService;
	private final Sequencer sequencer;
	
	public ReviewTimeAction(final KeyedStore<String> resultService, final Sequencer sequencer) {
		Validator.requireNonNull("resultService", resultService);
		Validator.requireNonNull("sequencer", sequencer);
		
		this.resultService = resultService;
		this.sequencer = sequencer;
	}
	
	@Override
	public final void configure(final Object ... parameters) {
		//NO-OP
	}
	
	@Override
	public final long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
		
		final JournalEntry entry;
		
		if ((entry = sequencer.getCurrentEntry()).getAction() == ActionType.SHOW_ITEM) {
			final SequenceItem item = (SequenceItem) entry;
			final ReviewType type = sequencer.getReviewDescriptor().getType();
			final EventField attribute;
			
			// A type missing from the map, null included, raises IllegalStateException before any
			// query is built.
			if ((attribute = reviewTypeToAttribute.get(type)) == null) {
				final StringBuilder msg = new StringBuilder();
				msg.append("Unexpected review type: ").append(type);
				throw new IllegalStateException(msg.toString());
			}
			
			final StringBuilder xp = new StringBuilder();
			// Example: a COMMENT review of item Q7 gives
			// //ITEM[@IDENTIFIER='Q7']/@COMMENT_REVIEW_TIME.
			xp.append("//")
				.append(EventCategory.ITEM.name())
				.append("[@")
				.append(EventField.IDENTIFIER.name())
				.append("='")
				.append(item.getIdentity())
				.append("']")
				.append("/@")
				.append(attribute.name());
			final Number value = (Number) resultService.get(xp.toString(), XPathConstants.NUMBER);
			final long elapsed = value.longValue();
			
			// A zero value leaves the timing provider and the item untouched, so no time is added.
			if (elapsed != 0L) {
				final TimingProvider timingProvider = sequencer.getTimingProvider();
				timingProvider.addElapsedTime(elapsed);
				item.setElapsedTime(elapsed);
			}
		}
		
		return 0L;
	}
}

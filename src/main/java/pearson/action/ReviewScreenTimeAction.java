/*
 * Restores the time already spent on a review screen. When the current entry begins a timed or
 * untimed review, execute looks up the REVIEW_SCREEN record of that review type under the
 * ASSESSMENT or SECTION whose IDENTIFIER is the current timing owner's name. If one is stored, its
 * DURATION is added to the sequencer's timing provider and set as the entry's elapsed time, and
 * its PLOT_TIME becomes the entry's maximum processing time; if none is stored nothing changes.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;
import pearson.timing.TimingProvider;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.ReviewEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * 
 * Action that configures the time spent on a review screen
 *
 */
public final class ReviewScreenTimeAction implements Action {
		
	private final KeyedStore<String> resultService;
	private final Sequencer sequencer;
	
	public ReviewScreenTimeAction(final KeyedStore<String> resultService, final Sequencer sequencer) {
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
		
		// The cast to ReviewEntry below relies on both review actions being carried by ReviewEntry
		// instances.
		if (((entry = sequencer.getCurrentEntry()).getAction() == ActionType.BEGIN_UNTIMED_REVIEW) || (entry.getAction() == ActionType.BEGIN_TIMED_REVIEW)) {
			final String identifier = sequencer.getCurrentTimingOwner().getName();
			final ReviewEntry reviewEntry = (ReviewEntry) entry;
			final String reviewScreenType = reviewEntry.getType().toString();
			final StringBuilder xp = new StringBuilder();
			// Example: owner S1 and type T give
			// //ASSESSMENT[@IDENTIFIER='S1']/REVIEW_SCREEN[@REVIEW_SCREEN_TYPE='T'] |
			// //SECTION[@IDENTIFIER='S1']/REVIEW_SCREEN[@REVIEW_SCREEN_TYPE='T'], a union over
			// both kinds of parent.
			xp.append("//")
				.append(EventCategory.ASSESSMENT.name())
				.append("[@")
				.append(EventField.IDENTIFIER.name())
				.append("='")
				.append(identifier)
				.append("']/")
				.append(EventCategory.REVIEW_SCREEN.name())
				.append("[@")
				.append(EventField.REVIEW_SCREEN_TYPE.name())
				.append("='")
				.append(reviewScreenType)
				.append("']")
				.append(" | //")
				.append(EventCategory.SECTION.name())
				.append("[@")
				.append(EventField.IDENTIFIER.name())
				.append("='")
				.append(identifier)
				.append("']/")
				.append(EventCategory.REVIEW_SCREEN.name())
				.append("[@")
				.append(EventField.REVIEW_SCREEN_TYPE.name())
				.append("='")
				.append(reviewScreenType)
				.append("']");
			
			if (resultService.has(xp.toString())) {
				final NodeList nodes;
				
				// More than one match across the union is rejected, so the single screen read
				// below is unambiguous.
				if ((nodes = (NodeList) resultService.get(xp.toString(), XPathConstants.NODESET)).getLength() > 1) {
					final StringBuilder message = new StringBuilder();
					message.append("Expected only one review screen.  Found: ").append(nodes.getLength());
					throw new IllegalStateException(message.toString());
				}
				
				final Element element = (Element) nodes.item(0);
				final String durationS = element.getAttribute(EventField.DURATION.name());
				final String plotTimeS = element.getAttribute(EventField.PLOT_TIME.name());
			
				// Long.valueOf throws NumberFormatException if an attribute is absent, which
				// getAttribute reports as an empty string, or is not an integer.
				final long duration = Long.valueOf(durationS);
				final long plotTime = Long.valueOf(plotTimeS);
				
				final TimingProvider timingProvider = sequencer.getTimingProvider();
				// The duration goes both to the timing provider and to the entry, so each reflects
				// the restored time.
				timingProvider.addElapsedTime(duration);
				reviewEntry.setElapsedTime(duration);
				reviewEntry.setMaxProcessingTime(plotTime);
			}
		}
		
		return 0L;
	}
}

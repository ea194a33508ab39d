/*
 * Restores an item's maximum processing time from stored results. When the sequencer's current
 * entry is a SHOW_ITEM entry, execute builds an XPath selecting the PLOT_TIME attribute of the
 * ITEM element whose IDENTIFIER matches the item's identity, reads it as a number from the
 * KeyedStore and stores it on the item; any other entry leaves everything unchanged.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.results.EventCategory;
import pearson.results.EventField;
import pearson.results.KeyedStore;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * 
 * Action that configures the maximum processing time of an item
 *
 */
public final class ProcessingTimeAction implements Action {
	
	private final KeyedStore<String> resultService;
	private final Sequencer sequencer;
	
	public ProcessingTimeAction(final KeyedStore<String> resultService, final Sequencer sequencer) {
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
		
		// The cast below relies on SHOW_ITEM entries being SequenceItem instances.
		if ((entry = sequencer.getCurrentEntry()).getAction() == ActionType.SHOW_ITEM) {
			final SequenceItem item = (SequenceItem) entry;
			final StringBuilder xp = new StringBuilder();
			// Example: identity Q7 yields //ITEM[@IDENTIFIER='Q7']/@PLOT_TIME.
			xp.append("//")
				.append(EventCategory.ITEM.name())
				.append("[@")
				.append(EventField.IDENTIFIER.name())
				.append("='")
				.append(item.getIdentity())
				.append("']")
				.append("/@")
				.append(EventField.PLOT_TIME.name());
			final Number value = (Number) resultService.get(xp.toString(), XPathConstants.NUMBER);
			// longValue drops any fractional part of the number read.
			item.setMaxProcessingTime(value.longValue());
		}
		
		return 0L;
	}
}

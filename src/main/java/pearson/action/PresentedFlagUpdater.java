/*
 * Copies the presented flag of the current item from the stored results onto its journal entry.
 * When the sequencer's current entry is a SHOW_ITEM entry, it builds an XPath to that item's
 * presented attribute and parses the returned string into a Boolean. Entries of any other kind are
 * left untouched, and execute returns 0 in every case.
 */
package pearson.action;

import com.dorlera.util.Validator;

import javax.xml.xpath.XPathConstants;

import pearson.results.KeyedStore;
import pearson.results.EventCategory;
import pearson.results.EventField;
import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * This action updates the presented flag on the current item's journal entry from the stored results.
 */
public final class PresentedFlagUpdater implements Action
{
    private final KeyedStore<String> resultService;
    private final Sequencer sequencer;

    /**
     * Constructor Injection
     * @param resultService {KeyedStore}
     * @param sequencer {Sequencer}
     */
    public PresentedFlagUpdater(final KeyedStore<String> resultService, final Sequencer sequencer)
    {

        Validator.requireNonNull("resultService", resultService);
        Validator.requireNonNull("sequencer", sequencer);

        this.resultService = resultService;
        this.sequencer = sequencer;
    }

    @Override
    public final void configure(final Object... params)
    {
        //noop
    }

    @Override
    public final long execute(final StateEvent event)
    {

        Validator.requireNonNull("event", event);

        final JournalEntry entry = sequencer.getCurrentEntry();
        if (entry.getAction() == ActionType.SHOW_ITEM)
        {
            final SequenceItem item = (SequenceItem) entry;

            // The expression is assembled from the enum constant names in the form
            // //ITEM[@IDENTIFIER='id']/@PRESENTED. For an item whose identity is Q1, that gives
            // //ITEM[@IDENTIFIER='Q1']/@PRESENTED.
            final StringBuilder sb = new StringBuilder();
            sb.append("//").append(EventCategory.ITEM.name()).append("[@");
            sb.append(EventField.IDENTIFIER.name()).append("='");
            sb.append(item.getIdentity()).append("']/@");
            sb.append(EventField.PRESENTED.name());

            // Boolean.valueOf yields true only for the text true, in any case. Any other text,
            // including an empty string, sets the flag to false.
            item.setPresented(Boolean.valueOf((String) resultService.get(sb.toString(), XPathConstants.STRING)));
        }

        return 0;
    }
}

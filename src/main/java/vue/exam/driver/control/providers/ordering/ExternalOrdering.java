/*
 * Orders members by a sequence fetched from an external holder. initialize looks up the sequence
 * under the id in the source's selection parameters, maps each identifier to the member with that
 * content name and keeps an iterator over the result. selectNext then hands out those nodes one at
 * a time and reports exhaustion at the end. peekSelectionNumber reports the sequence length once
 * initialize has run.
 */
package vue.exam.driver.control.providers.ordering;

import static vue.exam.core.content.AttributeKey.EXTERNAL_ORDER_ID;
import static vue.exam.core.content.AttributeKey.ORDER_PARAMETERS;
import static vue.exam.core.content.AttributeKey.SELECTION;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.delivery.ExamOrder;
import pearson.delivery.ExternalSequenceHolder;

import vue.exam.core.content.ContentNode;

public final class ExternalOrdering extends BaseOrdering {
    private Iterator<ContentNode> iterator;

    private final ExternalSequenceHolder sequenceProvider;
    private ExamOrder externalSequence;
    
    /**
     * Number of mapped sequence entries; it is null until initialize, and until then the base
     * selection number is used instead.
     */
    private Integer size;

    private static final Category log = Logger.getLogger(ExternalOrdering.class);

    public ExternalOrdering(ExternalSequenceHolder sequenceProvider) {
        this.sequenceProvider = sequenceProvider;
    }

    @Override
    protected final Integer peekSelectionNumber() {
        return (size == null) ? super.peekSelectionNumber() : size;
    }

    @Override
    public final String getStrategyName() {
        return "ext";
    }

    @Override
    protected final SelectionResult selectNext(SelectionResult current) {
        // A pending result is returned unchanged; the iterator advances only when none is pending,
        // so consuming needs no work of its own.
        if (current == null) {
            if (this.iterator.hasNext())
                current = SelectionResult.makeSelection(this.iterator.next());
            else
                current = SelectionResult.makeExhausted();
        }

        return current;
    }

    @Override
    protected final void onNodeConsumed(SelectionResult current) {}

    @Override
    protected final void initialize(ContentNode source, List<ContentNode> members) {
        ContentNode selection = (ContentNode) source.getAttribute(SELECTION);
        ContentNode parameters = (ContentNode) selection.getAttribute(ORDER_PARAMETERS);
        String externalOrderId = (String) parameters.getAttribute(EXTERNAL_ORDER_ID);
        
        final List<ContentNode> validExternalSequence = new ArrayList<>();
        final List<String> invalidSequenceIdentifiers = new ArrayList<>();
        
        // With no members, the holder is never consulted and the ordering is empty, giving a size
        // of 0.
        if(members != null && !members.isEmpty()) {
            final Map<String, ContentNode> identifiers = new HashMap<>();
            
            for(ContentNode member: members) {
                // Members with the same content name overwrite one another, so the last one wins.
                identifiers.put(member.getContentName(), member);
            }
    
            if(sequenceProvider.getExternalSequenceCollection() == null || sequenceProvider.getExternalSequenceCollection().getSequences() == null) {
                throw new IllegalArgumentException("External sequence not found");
            }
            
            this.externalSequence = sequenceProvider.getExternalSequence(externalOrderId);
            
            if(this.externalSequence == null) {
                log.error("No matching externalOrderId found in external sequence: externalOrderId=\"" + externalOrderId + "\"");
                throw new IllegalArgumentException("External sequence not found");
            }
            
            // validate the sequence
            for(String seq: this.externalSequence.getSequence()) {
                
                // Example: members A, B and C with sequence [C, A] yield C then A, while [C, X]
                // collects X as invalid; a repeated identifier yields the same node again.
                ContentNode tmpNode = identifiers.get(seq);
                if(tmpNode != null) {
                    validExternalSequence.add(tmpNode);
                } else {
                    invalidSequenceIdentifiers.add(seq);
                }
            }
            
            
        }    
        
        // if there are invalid content identifiers in the sequence then throw
        if(!invalidSequenceIdentifiers.isEmpty()) {
            // Every unknown identifier is gathered before failing, so the log lists all of them at
            // once.
            log.error("Invalid sequence: invalidSequenceIdentifiers=\"" + invalidSequenceIdentifiers + "\"");
            throw new IllegalArgumentException("Invalid sequence found in the external sequence");
        }
        
        size = validExternalSequence.size();
        
        this.iterator = validExternalSequence.iterator();
    }

    /**
     * Gets the external identifier associated with this order.
     *
     * @return externalIdentifier of the sequence 
     */
    public final String getExternalIdentifier() {
        // Stays null before initialize and when there were no members, since no sequence was
        // fetched.
        String result = null;
        
        if(externalSequence != null) {
            result = externalSequence.getExternalIdentifier();
        }
        return result;
    }
}

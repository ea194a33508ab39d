/*
 * Rejects nested enter confirmations and review points under a node whose own ENTER_CONFIRMATION
 * attribute is true. acceptContent checks the node itself for review points.
 * checkNestedConfirmations then walks every descendant depth-first, resolving reference children
 * through the dictionary, and reports each descendant that has its own enabled confirmation and
 * each that carries REVIEW_POINTS. acceptNode reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EnterConfirmationValidator extends BaseValidator {

    public EnterConfirmationValidator() {
        super();
    }

    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
    	Validator.requireNonNull("node", node);
    	Validator.requireNonNull("dictionary", dictionary);
    	
    	final List<ValidationResult> faults = new ArrayList<ValidationResult>(0);
    	
    	// Only the local value counts; a null or false value skips all checks and returns an empty
    	// array.
    	final Boolean enterConf = (Boolean) node.getLocalAttribute(AttributeKey.ENTER_CONFIRMATION);
    	if (enterConf != null && enterConf.booleanValue()) {
    		checkReviewPoints(node, faults);
    		checkNestedConfirmations(node, dictionary, faults);
    	}
    	
    	return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node) {
    	Validator.requireNonNull("node", node);
    	
    	return EMPTY_FAULT_LIST;
    }
    
    private static void checkNestedConfirmations(final ContentNode node, final ContentDictionary dictionary,
    		final List<ValidationResult> faults) {
    	Validator.requireNonNull("node", node);
    	Validator.requireNonNull("dictionary", dictionary);
    	Validator.requireNonNull("faults", (Object) faults);
    	
    	for (final Iterator<ContentNode> iter = node.childIterator(); iter.hasNext();) {
    		ContentNode  child = iter.next();
    		
    		if (child.getType().equals(NodeType.REFERENCE)) {
    			child = dictionary.lookup(child);
    		}
    		
    		Validator.requireNonNull("node", child);
    		Validator.requireNonNull("faults", (Object) faults);
    		final Boolean enterConf = (Boolean) child.getLocalAttribute(AttributeKey.ENTER_CONFIRMATION);
    		if (enterConf != null && enterConf.booleanValue()) {
    			final ValidationResult fault = new ValidationResult(true,
    					"Nested enabled Enter Confirmations are not allowed.");
    			faults.add(fault);
    		}
    		
    		// Recursion continues below every child, including one that enables its own
    		// confirmation, so each enabled descendant at any depth adds its own fault; a child
    		// with both an enabled confirmation and review points adds two.
    		checkReviewPoints(child, faults);
    		checkNestedConfirmations(child, dictionary, faults);
    	}
    }
    
    private static void checkReviewPoints(final ContentNode node, final Collection<ValidationResult> faults) {
    	Validator.requireNonNull("node", node);
		Validator.requireNonNull("faults", (Object) faults);

		// Any non-null REVIEW_POINTS value yields a fault; its content is not inspected.
		Object attribute = node.getLocalAttribute(AttributeKey.REVIEW_POINTS);
		if (attribute != null) {
			final ValidationResult fault = new ValidationResult(true, "Review Points are not allowed " +
            		"within the scope of an enabled enter confirmation.");
			faults.add(fault);
        }
    }
}

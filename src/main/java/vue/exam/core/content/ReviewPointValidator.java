package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The ReviewPointValidator checks that no exit confirmation is enabled on a node
 * with review points or on any of its descendants.
 */
public class ReviewPointValidator
extends BaseValidator
{
    /**
     * Constructs a Review Point Validator.
     */
    public ReviewPointValidator()
    {
        super();
    }
    
    /**
     * Returns the collection of error results interpreting the given {@link ContentNode}
     * argument.
     * 
     * @param node -- The tree component that is newly added.
     * @param dictionary -- Dictionary used to look up references.
     * @return All validation results related to this content object; returns a non-
     * null array even if no faults exist.
     */
    @Override
    public ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        final List<ValidationResult> faults = new ArrayList<ValidationResult>(0);

        // Only check scope if review points are defined.
        if (node.getAttribute(AttributeKey.REVIEW_POINTS) != null)
        {
            // The node itself is checked first, and then every descendant.
            checkExitConfirmationScope(node, faults);
            checkReviewPointScope(node, dictionary, faults);
        }
        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        Validator.requireNonNull("node", node);
        return (EMPTY_FAULT_LIST);
    }
    
    /**
     * Walks the descendants of the node, checking each for an enabled exit confirmation.
     * 
     * @param node -- The node under test.
     * @param dictionary -- The dictionary used to look up references.
     * @param faults -- The collection of validation results.
     */
    private static void checkReviewPointScope(final ContentNode node,
                                              final ContentDictionary dictionary,
                                              final List<ValidationResult> faults)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        Validator.requireNonNull("faults", (Object) faults);
        
        for (Iterator i = node.childIterator(); i.hasNext();)
        {
            ContentNode child = (ContentNode) i.next();
            if (child.getType().equals(NodeType.REFERENCE))
            {
                // A reference is checked by its resolved target; an unresolved target is skipped.
                child = dictionary.lookup(child);
                if (child == null)
                {
                    continue;
                }
            }
            checkExitConfirmationScope(child, faults);
            // The recursion goes into the resolved child, so referenced content is searched in
            // depth as well.
            checkReviewPointScope(child, dictionary, faults);    // dive deeper
        }
    }
    
    /**
     * Reports a fault if the node has an enabled exit confirmation.
     * 
     * @param node -- The node under test.
     * @param faults -- The collection of validation results.
     */
    private static void checkExitConfirmationScope(final ContentNode node,
                                                   final Collection<ValidationResult> faults)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("faults", (Object) faults);
            
        // Exit confirmations may not be enabled within the scope of a review point.
        Boolean s;
        // A missing attribute counts as false; only an explicit true is reported.
        if ((s = (Boolean) node.getLocalAttribute(AttributeKey.EXIT_CONFIRMATION)) != null && s)
        {
            faults.add(new ValidationResult(true,
                                            "Enabling Exit Confirmation is not allowed "
                                             + "within the scope of a Review Point."));
        }
    }
}

package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This exit confirmation validator checks nodes with an enabled exit confirmation.
 * <p>Review points are not allowed on the node or within its scope, and no node within
 * its scope may enable another exit confirmation.</p>
 */
public class ExitConfirmationValidator
extends BaseValidator
{
    /**
     * Constructs an Exit confirmation Validator.
     */
    public ExitConfirmationValidator()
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
    public ValidationResult[] acceptContent(final ContentNode node,
                                            final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        
        // Only do work when an exit confirmation is enabled.
        
        Boolean s;
        final List<ValidationResult> faults = new ArrayList<ValidationResult>(0);
        // A missing attribute counts as false; only an explicit true leads to the checks below.
        if ((s = (Boolean) node.getLocalAttribute(AttributeKey.EXIT_CONFIRMATION)) != null && s)
        {
            // The node itself may not define review points, and the same applies to every
            // descendant, checked below.
            checkReviewPointsInExit(node, faults);
            checkNestedExitConfirmation(node, dictionary, faults);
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
     * Reports any descendant that enables an exit confirmation or defines review points.
     * 
     * @param node -- The top node of the tree
     * @param dictionary -- The dictionary instance.
     * @param faults -- The collection where any faults are placed.
     */
    private static void checkNestedExitConfirmation(final ContentNode node,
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
                // References are resolved so that the rules also apply to referenced content; a
                // missing target fails in the null check below.
                child = dictionary.lookup(child);
            }
            
            final Collection<ValidationResult> collection = faults;
            Validator.requireNonNull("node", child);
            Validator.requireNonNull("faults", (Object) collection);
            Boolean s;
            if ((s = (Boolean) child.getLocalAttribute(AttributeKey.EXIT_CONFIRMATION))  != null && s)
            {
                // One fault is reported for each nested enabled exit confirmation, at any depth.
                collection.add(new ValidationResult(true, "Nested enabled Exit Confirmations are not allowed."));
            }
            checkReviewPointsInExit(child, faults);    // dive down a level and check there.
            checkNestedExitConfirmation(child, dictionary, faults);
        }
    }

    /**
     * Reports a fault if the node defines review points.
     * 
     * @param node -- The node itself.
     * @param faults -- The collection where any faults are placed.
     */
    private static void checkReviewPointsInExit(final ContentNode node,
                                                final Collection<ValidationResult> faults)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("faults", (Object) faults);
        // Uses the local value only, so review points set on an ancestor or inherited do not count
        // here.
        if (node.getLocalAttribute(AttributeKey.REVIEW_POINTS) != null)
        {
            faults.add(new ValidationResult(true,
                                            "Review Points are not allowed within the scope of an "
                                            + "enabled exit confirmation."));
        }
    }
}

package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The PresentationalValidator checks that no exit confirmation is enabled within
 * the scope of a presentational node.
 */
public class PresentationalValidator
extends BaseValidator
{
    /**
     * Constructs the PresentationalValidator
     */
    public PresentationalValidator()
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

        // Only check the scope when the node is presentational.
        Boolean s;
        // A missing attribute counts as false, so only an explicit true starts the walk.
        if ((s = (Boolean) node.getLocalAttribute(AttributeKey.PRESENTATIONAL)) != null && s)
        {
            checkPresentationalScope(node, dictionary, faults);
        }
        // The list starts with capacity zero, since most nodes report no fault.
        return faults.toArray(new ValidationResult[faults.size()]);
    }

    @Override
    public ValidationResult[] acceptNode(final ContentNode node)
    {
        Validator.requireNonNull("node", node);
        // This validator does no checking per node; the scope rule needs the subtree, which
        // acceptContent has.
        return (EMPTY_FAULT_LIST);
    }
    
    /**
     * Validates the scope of a presentational node, walking all its descendants.
     * 
     * @param node -- The node for which to check the presentation scope.
     * @param dictionary -- The dictionary used for lookup of references.
     * @param faults -- The log of faults.
     */
    private static void checkPresentationalScope(final ContentNode node,
                                                 final ContentDictionary dictionary,
                                                 final List<ValidationResult> faults)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        Validator.requireNonNull("faults", (Object) faults);
        
        // Only the descendants are checked, so the presentational node may enable exit
        // confirmation on itself.
        for (Iterator i = node.childIterator(); i.hasNext();)
        {
            ContentNode child = (ContentNode) i.next();
            if (child.getType().equals(NodeType.REFERENCE))
            {
                // A reference is replaced by its target before checking, so content pulled in by
                // reference is held to the same rule.
                child = dictionary.lookup(child);
            }
            
            final Collection<ValidationResult> collection = faults;
            // This fails if the dictionary gives no target for a reference.
            Validator.requireNonNull("node", child);
            Validator.requireNonNull("faults", (Object) collection);
            Boolean s;
            if ((s = (Boolean) child.getLocalAttribute(AttributeKey.EXIT_CONFIRMATION)) != null && s)
            {
                collection.add(new ValidationResult(true, "Enabling Exit Confirmation is not allowed "
                                                      + "within the scope of a presentational "
                                                      + "Assessment or Section."));
            }
            
            // dive deeper
            checkPresentationalScope(child, dictionary, faults);
        }
    }
} // end class

package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Content validator that prevents non-linear navigation mode within the scope of an Allow Previous if Response Required
 */
public final class AllowPreviousValidator extends BaseValidator {

    /**
     * Basic constructor
     */
    public AllowPreviousValidator() {
        super();
    }

    /**
     * Checks children of the node to ensure that no nested instances of nodes having mode of navigation set to non-linear
     * @param node The containing node to check
     * @param dictionary A ContentDictionary to use to resolve References
     * @param faults a collection of faults to add to should they arise from the check
     */
    private static void checkNestedNavigation(final ContentNode node, final ContentDictionary dictionary,
    		final List<ValidationResult> faults) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);
        Validator.requireNonNull("faults", (Object) faults);

        for (final Iterator<ContentNode> iter = node.childIterator(); iter.hasNext();) {
            ContentNode child = iter.next();

            // A reference that resolves to null throws on the attribute read below.
            if (child.getType().equals(NodeType.REFERENCE)) {
                child = dictionary.lookup(child);
            }

            final Boolean allowPrev = (Boolean) child.getLocalAttribute(AttributeKey.ALLOW_PREV_IF_RESP_REQ);
            // A child with no local flag or with true is checked; a child setting false opts out
            // of the check.
            if (allowPrev == null || Boolean.TRUE.equals(allowPrev)) {
                AllowPreviousValidator.checkNonLinearNavigation(child, faults);
            }
            // Recursion stops at any child that sets the flag locally, true or false; a child
            // setting true is checked itself but its subtree is not.
            if (child.getLocalAttribute(AttributeKey.ALLOW_PREV_IF_RESP_REQ) == null) {
                AllowPreviousValidator.checkNestedNavigation(child, dictionary, faults);
            }
        }
    }

    /**
     * Checks the provided node for a non linear navigation mode
     * @param node The containing node to check
     * @param faults a collection of faults to add to should they arise from the check
     */
    private static void checkNonLinearNavigation(final ContentNode node, final List<ValidationResult> faults) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("faults", (Object) faults);

        // Compares against the enum's string form, so only a String attribute equal to that name
        // counts.
        if (NavigationMode.NON_LINEAR.toString().equals(node.getLocalAttribute(AttributeKey.MODE_OF_NAVIGATION))) {
            final ValidationResult fault = new ValidationResult(true, "Non-linear navigation is not allowed " +
                    "within scope of Allow Previous If Response Required.");
            faults.add(fault);
        }
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        final List<ValidationResult> faults = new ArrayList<ValidationResult>(0);
        // Uses getAttribute, so a true value inherited from an ancestor also starts the check
        // here.
        if (Boolean.TRUE.equals(node.getAttribute(AttributeKey.ALLOW_PREV_IF_RESP_REQ))) {
            AllowPreviousValidator.checkNonLinearNavigation(node, faults);
            AllowPreviousValidator.checkNestedNavigation(node, dictionary, faults);
        }

        return faults.toArray(new ValidationResult[faults.size()]);

    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }

}

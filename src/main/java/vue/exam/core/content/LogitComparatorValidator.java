/*
 * When a node carries a logit_constraint, checks that each of its initial, all-correct,
 * all-incorrect and mixed comparators is one of four item comparator node types. acceptContent
 * delegates to acceptNode and ignores the dictionary. Nodes without the constraint yield no
 * results.
 */
package vue.exam.core.content;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Confirms that comparator nodes are allowed to be specified along with the given logit constraint value.
 */
public final class LogitComparatorValidator extends BaseValidator {

    /**
     * A fixed-size list is built once in the static block; contains scans the four allowed types
     * in order.
     */
    private final static List<NodeType> allowedComparators;

    static {
        allowedComparators = Arrays.asList(new NodeType[] {
                NodeType.TPC_ITEM_COMPARATOR,
                NodeType.MAXIMUM_INFORMATION_ITEM_COMPARATOR,
                NodeType.INITIAL_TPC_ITEM_COMPARATOR,
                NodeType.INITIAL_MAXIMUM_INFORMATION_ITEM_COMPARATOR
        });
    }

    /**
     * Instantiates a new logit comparator validator.
     */
    public LogitComparatorValidator() {
        super();
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        return this.acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        // The attribute is cast to BigDecimal, but only its presence decides whether comparators
        // are checked; its value is never compared.
        final BigDecimal logitConstraint = (BigDecimal)node.getAttribute(AttributeKey.LOGIT_CONSTRAINT);
        if (logitConstraint != null) {

            //examine the specified comparators
            final List<ContentNode> comparatorsSpecified = new ArrayList<ContentNode>();
            // The order of these adds fixes the order of reported errors: initial, then
            // all-correct, all-incorrect and mixed.
            comparatorsSpecified.add((ContentNode)node.getAttribute(AttributeKey.INITIAL_COMPARATOR));
            comparatorsSpecified.add((ContentNode)node.getAttribute(AttributeKey.ALL_CORRECT_COMPARATOR));
            comparatorsSpecified.add((ContentNode)node.getAttribute(AttributeKey.ALL_INCORRECT_COMPARATOR));
            comparatorsSpecified.add((ContentNode)node.getAttribute(AttributeKey.MIXED_COMPARATOR));

            for (final ContentNode comparator : comparatorsSpecified) {
                // A missing comparator leaves a null in the list, and it is skipped here.
                if (comparator == null) {
                    continue;
                }
                final NodeType typeSpec = comparator.getContentType();
                if(!allowedComparators.contains(typeSpec)){
                    // Each disallowed comparator adds its own result, so a node with two bad
                    // comparators gets two. The message lists the allowed types through the list's
                    // toString.
                    results.add(new ValidationResult(true, false,
                            "'" + typeSpec + "' is not a valid comparator when logit_constraint is specified. "
                            + "Expected " + "one of " + allowedComparators));
                }
            }
        }

       return results.toArray(EMPTY_FAULT_LIST);
    }
}

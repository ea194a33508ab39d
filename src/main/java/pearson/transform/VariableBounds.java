package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * An implementation of
 * <code>NodeTransform</code> which replaces a single-entry
 * <code>RESPONSE_RULE_SETS</code> collection with a
 * <code>RESPONSE_RULE_SET</code> node.
 */
public class VariableBounds implements NodeTransform {

    /**
     * Creates a new {@code VariableBounds} instance.
     */
    public VariableBounds() {

        super();
    }

    /**
     * Replaces the specified <code>RESPONSE_RULE_SETS</code> with the specified
     * <code>RESPONSE_RULE_SET</code>.
     *
     * @param node the input to process
     */
    @Override
    public ContentNode perform(ContentNode node) {

        // Nodes without local RESPONSE_RULE_SETS pass through unchanged; exactly one rule set is
        // required otherwise.
        ContentNode[] responseRuleSets = null;
        if ((responseRuleSets = (ContentNode[]) node.getLocalAttribute(AttributeKey.RESPONSE_RULE_SETS)) != null) {

            // Zero or more than one rule set cannot be collapsed into a single RESPONSE_RULE_SET,
            // so both cases abort the whole transform.
            if (responseRuleSets.length == 0) {

                throw new IllegalStateException("Found empty rule set on item: "
                        + node.getName());
            } else if (responseRuleSets.length > 1) {

                throw new IllegalStateException(
                        "More than one rule set was defined on item: "
                        + node.getName());
            }

            /* Replace the rule set collection with a single rule set node */
            node.removeAttribute(AttributeKey.RESPONSE_RULE_SETS);
            ContentNode responseRuleSet = new ContentNode(NodeType.RESPONSE_RULE_SET, "response_rule_set");
            // getAttribute may return inherited values, so VARIABLES and RESPONSE_CONDITIONS are
            // copied by reference, resolved through the old rule set's ancestry.
            responseRuleSet.setAttribute(
                    AttributeKey.VARIABLES, responseRuleSets[0].getAttribute(
                    AttributeKey.VARIABLES));
            responseRuleSet.setAttribute(AttributeKey.RESPONSE_CONDITIONS, 
                    responseRuleSets[0]
                    .getAttribute(AttributeKey.RESPONSE_CONDITIONS));

            /* Set the attribute with the renamed keyed rule set */
            node.setAttribute(AttributeKey.RESPONSE_RULE_SET, responseRuleSet);
        }

        return node;
    }

}

/*
 * Checks that every response name used by an item's response conditions belongs to a child item of
 * video response type. acceptContent hands off to acceptNode, which reads the item's
 * RESPONSE_RULE_SET node and collects names from each of its RESPONSE_CONDITIONS through a
 * dispatcher and collector. It then looks each name up in a name-to-type map that mapItemTypes
 * builds from the item's ITEMS array. A missing rule set, missing conditions or no collected names
 * all yield an empty result.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.traversal2.ArrayAttributeDispatcher;

public final class CheatingValidator extends BaseValidator {

    public CheatingValidator() {
        super();
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode parent,
            final ContentDictionary dictionary) {

        Validator.requireNonNull("node", parent);
        Validator.requireNonNull("dictionary", dictionary);

        return acceptNode(parent);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode item) {

        Validator.requireNonNull("item", item);
        // Only ITEM nodes are accepted; any other type fails this requireEquals check instead of
        // producing a fault.
        Validator.requireEquals("item type", item.getType(), NodeType.ITEM);

        final List<ValidationResult> faults = new ArrayList<>();

        final ContentNode presentationNode = (ContentNode) item.getAttribute(AttributeKey.RESPONSE_RULE_SET);
        if (presentationNode == null) {
            return faults.toArray(new ValidationResult[faults.size()]);
        }

        final ContentNode[] setVarNodes = (ContentNode[])
                presentationNode.getAttribute(AttributeKey.RESPONSE_CONDITIONS);

        if (setVarNodes == null) {
            return faults.toArray(new ValidationResult[faults.size()]);
        }

        final Set<String> respIdents = new HashSet<String>();
        // Each condition gets its own set for the collector, and merging into respIdents means a
        // name used by several conditions is checked and reported once.
        for (final ContentNode setVarNode : setVarNodes) {
            final Set<String> validationNames = new HashSet<String>(1);
            new ArrayAttributeDispatcher(AttributeKey.OPERATORS).dispatch(setVarNode,
                new ResponseNameCollector(validationNames));
            respIdents.addAll(validationNames);
        }

        if (respIdents.isEmpty()) {
            return faults.toArray(new ValidationResult[faults.size()]);
        }

        final Map<String, NodeType> items = CheatingValidator.mapItemTypes(item);
        for (final String respIdent : respIdents) {
            // Gets null for a name with no matching child item, which the message then reports as
            // a null type.
            final NodeType childType = items.get(respIdent);
            // For example, with children A of type VIDEO_RESPONSE_ITEM and B of another type,
            // collected names {A, B, C} give two faults: one for B and one for C reporting type
            // null.
            if (!NodeType.VIDEO_RESPONSE_ITEM.equals(childType)) {
                final ValidationResult invalid = new ValidationResult(true, true,
                        "Item '" + item.getName() + "' declares a pearsonvue:cheating_occurred respcondition with respident '" + respIdent + "' whose type is " + String.valueOf(childType) + ".  At this time only responses of type " + NodeType.VIDEO_RESPONSE_ITEM.toString() + " are supported.");
                faults.add(invalid);
            }
        }

        return faults.toArray(new ValidationResult[faults.size()]);
    }

    private static Map<String, NodeType> mapItemTypes(final ContentNode parent) {

        final Map<String, NodeType> map = new HashMap<String, NodeType>();

        final ContentNode[] children = (ContentNode[]) parent.getAttribute(AttributeKey.ITEMS);
        if (children != null) {
            // Children sharing a name overwrite one another, so the last one in the array decides
            // the type.
            for (final ContentNode child : children) {
                map.put(child.getName(), child.getType());
            }
        }

        return map;
    }

}

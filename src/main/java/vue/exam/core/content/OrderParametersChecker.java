/*
 * Validates a node's ORDER_PARAMETERS child by passing it to its own type's acceptContent with the
 * same dictionary, then returns those faults unchanged. Node-level checks report nothing, and
 * translateOnLoad returns true.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OrderParametersChecker extends BaseValidator {

    public OrderParametersChecker() {
        super(AttributeKey.ORDER_PARAMETERS,
                AttributeKey.ORDERING_TYPE,
                AttributeKey.PRE_SELECTION_NUMBER,
                AttributeKey.SELECTION_NUMBER);
    }

    @Override
    public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dict) {
        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        } else if (dict == null) {
            throw new IllegalArgumentException("Null: dictionary");
        } else {
            List<ValidationResult> faults = new ArrayList<>();
            ContentNode param = (ContentNode) node.getAttribute(AttributeKey.ORDER_PARAMETERS);
            if (param != null) {
                // The child node's type decides which checks run; a node without order parameters
                // produces no faults.
                ValidationResult[] results = param.getType().acceptContent(param, dict);
                faults.addAll(Arrays.asList(results));
            }

            // An empty fault list returns the shared empty array itself.
            return faults.toArray(EMPTY_FAULT_LIST);
        }
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node) {
        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        } else {
            return EMPTY_FAULT_LIST;
        }
    }

    @Override
    public final boolean translateOnLoad() {
        return true;
    }
}

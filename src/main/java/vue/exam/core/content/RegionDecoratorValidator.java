/*
 * Checks a region-decorator node. The node type must be region decorator, and a tab order, if set,
 * must be a positive integer. acceptNode reports nothing.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

public final class RegionDecoratorValidator extends BaseValidator {
    
    public RegionDecoratorValidator() {
        super(AttributeKey.REGION_DECORATORS);
    }
    
    /**
     * {@inheritDoc}
     */

    @Override
    public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dictionary) {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        int tabOrder;
        List <ValidationResult> results = new ArrayList<>();

        if (!NodeType.REGION_DECORATOR.equals(node.getType())) {
            results.add(new ValidationResult(true, "RegionDecoratorNodeValidator: Node Type not REGION_DECORATOR."));
        } else {
                if (null != node.getAttribute(AttributeKey.TAB_ORDER)) {
                    // Parsing the string form accepts both an Integer and a numeric string. A
                    // non-numeric value makes parseInt throw NumberFormatException out of this
                    // method.
                    tabOrder = Integer.parseInt(node.getAttribute(AttributeKey.TAB_ORDER).toString());

                    // Zero is rejected too, so 0 and -2 are faults while 1 passes.
                    if (tabOrder <= 0) {
                        results.add(new ValidationResult(true, "RegionDecoratorNodeValidator: if tab order is set, must be greater than zero integer value."));
                    }
                }
        }

        return results.toArray(new ValidationResult[results.size()]);
    }

    @Override
    public final ValidationResult[] acceptNode(ContentNode node)
    {
        return EMPTY_FAULT_LIST;
    }
    
}

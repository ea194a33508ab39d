package pearson.transform;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.validation2.LogicalOperator;
import pearson.validation2.RelationalOperator;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.util.ResponseValidatorType;

/**
 * An implementation of <code>NodeTransform</code> which replaces deprecated
 * response validation structures.
 */

public class ResponseValidationConverter implements NodeTransform {

    /** Maps response validator types to the validator node types they produce. */
    private static final Map<ResponseValidatorType, NodeType> typeMap;

    static {
        // TEXT maps to null on purpose: it is a recognised type that produces no type validator,
        // unlike an unknown type, which throws.
        typeMap = new HashMap<>(2);
        typeMap.put(ResponseValidatorType.TEXT, null);
        typeMap.put(ResponseValidatorType.NUMBER, 
                NodeType.INTEGER_INPUT_VALIDATOR);
    }

    /**
     * Creates a new {@code ResponseValidationConverter} instance.
     */
    public ResponseValidationConverter() {

        super();
    }

    /**
     * Builds a new validation length node, using the specified
     * <code>length</code> as the
     * condition and <code>operator</code>.
     *
     * @param length the length to validate against
     * @param operator the relational operator to use
     *
     * @return the new length validation node or <code>null</code> if no
     *         <code>length</code> was provided.
     */
    private static ContentNode createLengthValidator(
            final Integer length, 
            final RelationalOperator operator) {

        ContentNode lengthValidation = null;

        // A null length means the bound was not given; the operator is then ignored and no node is
        // built.
        if (length != null) {

            lengthValidation = new ContentNode(
                    NodeType.LENGTH_INPUT_VALIDATOR, null);
            lengthValidation.setAttribute(AttributeKey.LENGTH, length);
            lengthValidation.setAttribute(
                    AttributeKey.RELATIONAL_OPERATOR, 
                    operator.toString());
        }

        return lengthValidation;
    }

    /**
     * Replaces the deprecated response validations of a node with an input
     * validation node.
     *
     * @param node the node to process
     *
     * @return the resulting node
     */
    @Override
    public ContentNode perform(final ContentNode node) {

        /* Validate arguments */
        Validator.requireNonNull("target", node);

        /* Get the validation node */
        ContentNode validationNode = null;
        // A missing RESPONSE_VALIDATIONS is treated as a hard error rather than a no-op.
        if ((validationNode = (ContentNode) node
                .getLocalAttribute(AttributeKey.RESPONSE_VALIDATIONS)) == null) {

            throw new RuntimeException(
                    "The response validations attribute was not found.");
        }

        /*
         * Remove the deprecated validation node, since validation information
         * has been extracted from it
         */
        node.removeAttribute(AttributeKey.RESPONSE_VALIDATIONS);

        // The list collects up to three validators: the type validator, the minimum and the
        // maximum.
        List<ContentNode> validations = new ArrayList<>(0);

        /* Get the validator type */
        ResponseValidatorType type = (ResponseValidatorType) validationNode
                .getLocalAttribute(AttributeKey.RESPONSE_VALIDATOR_TYPE);

        ContentNode validator = null;
        // containsKey is needed because TEXT is mapped to null, so get alone cannot tell TEXT
        // apart from an unknown type.
        if (typeMap.containsKey(type)) {

            NodeType operator = typeMap.get(type);
            validator = operator == null ? null : new ContentNode(operator, 
                    null);

        } else if (type == null) {

            validator = null;

        } else {

            throw new IllegalStateException(
                    "An invalid response validator type was found. " + type);
        }

        /* Put the validation node (if built) */
        if (validator != null) {

            validations.add(validator);
        }

        /* If the rule specifies a minimum, build a new validator */
        Integer value = (Integer) validationNode
                .getLocalAttribute(AttributeKey.RESPONSE_VALIDATOR_MIN_LENGTH);

        ContentNode minimum = null;
        // Example: min 2, max 10 gives GTE 2 and LTE 10, which are combined below under a logical
        // AND.
        if ((minimum = createLengthValidator(value, RelationalOperator.GTE)) != null) {

            validations.add(minimum);
        }

        /* If the rule specifies a maximum, build a new validator */
        value = (Integer) validationNode
                .getLocalAttribute(AttributeKey.RESPONSE_VALIDATOR_MAX_LENGTH);

        ContentNode maximum = null;
        if ((maximum = createLengthValidator(value, RelationalOperator.LTE)) != null) {

            validations.add(maximum);
        }

        ContentNode topValidation = null;
        // A single validator is attached directly; only two or more are wrapped in an AND node,
        // which keeps the tree flat.
        if (validations.size() > 1) {

            topValidation = new ContentNode(NodeType.LOGICAL_INPUT_VALIDATOR, null);
            topValidation.setAttribute(
                    AttributeKey.LOGICAL_OPERATOR, LogicalOperator.AND.toString());
            topValidation
                    .setAttribute(
                            AttributeKey.INPUT_VALIDATORS, 
                            validations
                                    .toArray(new ContentNode[validations.size()]));

            /* Replace the validators with the combining node */
            validations.clear();
            validations.add(topValidation);
        }

        /*
         * If there are any validators to attach, attach them to the new
         * validation attribute
         */
        if (!validations.isEmpty()) {

            /* Get the new list's top validation and attach it to the target */
            node.setAttribute(
                    AttributeKey.INPUT_VALIDATION, validations.get(0));
        }

        /* Return the transformed parent node */
        return node;
    }

}

/*
 * Validates a numeric input node. It requires a non-empty input variable name, min below max when
 * both are set, both scale bounds present with scale_min below scale_max, and a precision from 0
 * to 15 when one is given. Each rule is checked independently, so one node can collect several
 * results. acceptContent reuses acceptNode without the dictionary.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Validates the attributes of a numeric input node.
 */
public final class NumericInputValidator extends BaseValidator {

    /**
     * Produces a <code>NumericInputValidator</code>.
     */
    public NumericInputValidator() {
        // The base validator is given the seven attributes this node type may carry.
        super(AttributeKey.INPUT_VARNAME, AttributeKey.MAX, AttributeKey.MIN,
              AttributeKey.PRECISION, AttributeKey.ROUNDING_MODE,  AttributeKey.SCALE_MAX,
              AttributeKey.SCALE_MIN);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dict) {
        return this.acceptNode(node);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        final List<ValidationResult> results = new ArrayList<ValidationResult>();

        /* A non-empty string must be specified */
        final String variableName = (String)node.getAttribute(AttributeKey.INPUT_VARNAME);
        // A null name and an empty name produce the same single error.
        if ( variableName == null || variableName.length() == 0) {
            results.add(new ValidationResult(true, true,
                    "The attribute '" + AttributeKey.INPUT_VARNAME + "' must be defined and cannot be zero length."));
        }

        /* if MAX/MIN specified, require MIN less than MAX */
        final Double min = (Double)node.getAttribute(AttributeKey.MIN);
        final Double max = (Double)node.getAttribute(AttributeKey.MAX);
        // Equal bounds fail as well: min 5.0 with max 5.0 adds an error, while min 4.9 with max
        // 5.0 does not. Both Doubles are unboxed only after the null checks.
        if ( min != null && max != null && min >= max) {
            results.add(new ValidationResult(true, true,
                    "The attribute '" + AttributeKey.MIN + "' must be less than the '" + AttributeKey.MAX + "' attribute."));
        }

        /* scaleMin must be defined */
        final Double scaleMin = (Double)node.getAttribute(AttributeKey.SCALE_MIN);
        // A missing scale bound gets its own error and also skips the ordering check below, so a
        // node missing both bounds gets exactly two scale errors.
        if (scaleMin == null) {
            results.add(new ValidationResult(true, true,
                    "The attribute '" + AttributeKey.SCALE_MIN + "' must be defined."));
        }

        /* scaleMax must be defined */
        final Double scaleMax = (Double)node.getAttribute(AttributeKey.SCALE_MAX);
        if (scaleMax == null) {
            results.add(new ValidationResult(true, true,
                    "The attribute '" + AttributeKey.SCALE_MAX + "' must be defined."));
        }

        /* scaleMin less than scaleMax */
        if ((scaleMin != null && scaleMax != null) && scaleMin >= scaleMax) {
            results.add(new ValidationResult(true, true,
                    "The attribute '" + AttributeKey.SCALE_MIN + "' must be less than the '" + AttributeKey.SCALE_MAX + "' attribute."));
        }

        /* precision in range 0 - 15 */
        final Integer precision = (Integer)node.getAttribute(AttributeKey.PRECISION);
        if ( precision != null ) {
            // Values 0 through 15 inclusive pass, and 16 or -1 add an error; an absent precision
            // is not checked.
            if ((precision.intValue() > 15) || (precision.intValue() < 0)) {
                results.add(new ValidationResult(true, true,
                        "The attribute '" + AttributeKey.PRECISION + "' must be between 0 - 10."));
            }
        }
       return results.toArray(EMPTY_FAULT_LIST);
    }
}

package vue.exam.core.content;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.VariableType;

/**
 * Basic {@link TypedVariable} implementation, which uses the precision of the
 * evaluation parameters of a given {@link ContentNode} in order to determine
 * the {@link VariableType} of this variable.
 */
final class EvaluatedVariable implements TypedVariable {

    private String name;

    /**
     * The name is required; the type is derived on each call from the node passed to getType.
     */
    EvaluatedVariable(final String name) {
        Validator.requireNonNull("name", (Object) name);
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see vue.exam.core.content.TypedVariable#getName()
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Facilitates this variable instance typing itself based on the
     * associatedContent. Defaults to {@link VariableType#INTEGER} when the
     * precision attribute is absent or zero.
     * 
     * @see vue.exam.core.content.TypedVariable#getType(
     *        vue.exam.core.content.ContentNode)
     */
    public final VariableType getType(final ContentNode associatedContent) {
        final ContentNode evaluationParameters;
        final Integer precision;
        // the precision tells whether the value is discrete or not
        evaluationParameters = (ContentNode) associatedContent
                .getAttribute(AttributeKey.EVALUATION_PARAMETERS);
        // The node must carry evaluation parameters; without them this throws
        // NullPointerException.
        precision = (Integer) evaluationParameters
                .getAttribute(AttributeKey.PRECISION);
        // Any nonzero precision, e.g. 2, means fractional values, so DOUBLE; null or 0 gives
        // INTEGER.
        if (null != precision && precision != 0) {
            return VariableType.DOUBLE;
        } else {
            return VariableType.INTEGER;
        }
    }
}

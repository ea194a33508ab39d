package vue.exam.driver.control.evaluators;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;

import java.util.List;

import pearson.response.ResponseModel;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * An AbstractResponseEvaluator implementation indicating if the response is greater than the key.
 *
 */
public final class GreaterThanEvaluator extends AbstractResponseEvaluator {
    /**
     * Constructor specifying the responsemodel and the key.
     * @param response the response expressing the user's response.
     * @param keyString the key string
     */
    public GreaterThanEvaluator(final ResponseModel response,
            final String keyString) {
        super(response, keyString);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean evaluate(final EvaluationTrigger trigger) {
        boolean result = false;
        // The unchecked raw Comparable comparison throws ClassCastException if the response values
        // and the typed key are different types.
        final List<Comparable> responseVals = getResponse().getValue();
        if (responseVals != null) {
            final Comparable key = getTypedKey();
            // The result is true if any one value exceeds the key, not all. A null or empty value
            // list gives false.
            for (Comparable respVal : responseVals) {
                if (respVal.compareTo(key) > 0) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final ImmutableResponseOperatorImpl getImmutableResponseOperator() {
        return new ImmutableResponseOperatorImpl(ResponseOperatorType.GT,
                getResponse().getName(), getKey());
    }
}

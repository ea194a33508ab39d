package pearson.resolvers;

import com.dorlera.util.Validator;

/**
 * The <tt>ScriptResolver</tt> class is an implementation of the
 * {@link Resolver} interface to resolve string that contains scripting
 * language.
 * 
 */
public final class ScriptResolver implements Resolver {
    private final ScriptEvaluator evaluator;

    /**
     * Create a new ScriptResolver with the specified ScriptEvaluator.
     * 
     * @param scriptEvaluator
     *            the scriptEvaluator.
     */
    public ScriptResolver(final ScriptEvaluator scriptEvaluator) {
        Validator.requireNonNull("scriptEvaluator", scriptEvaluator);

        this.evaluator = scriptEvaluator;
    }

    /**
     * Resolve the specified reference.
     * 
     * @param key
     *            the name of the parameter.
     * @param value
     *            the value of the parameter.
     * @return the resolved reference, or <tt>null</tt> if the reference does
     *         not represent a string reference.
     */
    @Override
    public final String resolve(final String key, final String value) {
        Validator.requireNotEmpty("key", key);
        Validator.requireNotEmpty("value", value);

        // The result depends only on the value. A value without ${ is returned as is, which ends a
        // CompositeResolver's search whenever that value is non-blank.
        return evaluator.evaluateScript(value);
    }
}

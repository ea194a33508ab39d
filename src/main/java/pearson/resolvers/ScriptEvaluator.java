package pearson.resolvers;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import org.codehaus.groovy.control.CompilationFailedException;

import pearson.exam.FailureHandler;

/**
 * The <tt>ScriptEvaluator</tt> is an object that executes scripts.
 * 
 */
public class ScriptEvaluator {
    private final FailureHandler failureHandler;
    private final com.dorlera.exam.core.script.ScriptEvaluator interpreter;

    /**
     * Create a new ScriptEvaluator with the specified critical failure handler
     * and groovy interpreter.
     * 
     * @param criticalFailureHandler
     *            the FailureHandler to which critical failures are escalated.
     * @param groovyInterpreter
     *            the GroovyInterpreter that will be executing the script.
     */
    public ScriptEvaluator(final FailureHandler criticalFailureHandler, 
            final com.dorlera.exam.core.script.ScriptEvaluator groovyInterpreter) {
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        Validator.requireNonNull("groovyInterpreter", groovyInterpreter);

        this.failureHandler = criticalFailureHandler;
        this.interpreter = groovyInterpreter;
    }

    /**
     * Evaluate the given script.
     * 
     * @param script
     *            the script to evaluate.
     * @return the result of the script if successful.
     */
    private String runScript(final String script) {
        // Stays null when the script fails to compile.
        Object toStringObject = null;

        // Let interpreter execute the provided script
        try {
            toStringObject = interpreter.evaluate(script);
        } catch (CompilationFailedException e) {
            failureHandler.escalateCriticalFailure(new RuntimeException(
                    "Failed to evalute the following script: " + script, e));
        }

        // Escalate an IllegalStateException if the script evaluates to null.
        if (toStringObject == null) {
            failureHandler
                    .escalateCriticalFailure(new IllegalStateException(
                            "The following script returned a null object: "
                                    + script));
        }

        final String result = toStringObject.toString();

        // A result that prints as "null", in any letter case, is reported as no value.
        if ("null".equalsIgnoreCase(result)) {
            return null;
        }

        return result;
    }

    /**
     * Evaluate the specified script.
     * 
     * @param script
     *            the script to evaluate.
     * @return the evaluated result of the given script, or the raw script if no
     *         evaluation was required.
     */
    public String evaluateScript(final String script) {
        Validator.requireNotEmpty("script", script);

        // Only values containing a ${ placeholder are evaluated; anything else is returned
        // unchanged.
        if (script.contains("${")) {
            // The value may arrive XML-escaped; these four entities are turned back into the
            // characters the script needs.
            String groovyScript = StringUtils2.replace(script, "&amp;", "&");
            groovyScript = StringUtils2.replace(groovyScript, "&lt;", "<");
            groovyScript = StringUtils2.replace(groovyScript, "&gt;", ">");
            groovyScript = StringUtils2.replace(groovyScript, "&quot;", "\"");

            // Bare placeholders are moved into the system. namespace and the text is wrapped in
            // double quotes, so it is evaluated as an interpolated string; e.g. ${id} becomes
            // "${system.id}". If any placeholder already names system., the text is passed on
            // unchanged.
            if (!groovyScript.contains("${system.")) {
                groovyScript = "\""
                        + StringUtils2.replace(groovyScript, "${", "${system.")
                        + "\"";
            }

            return runScript(groovyScript);
        }

        return script;
    }

}

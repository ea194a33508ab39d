/*
 * Evaluates JavaScript text with a new engine on each call. The engine sees the system object as
 * "system" and each Action constant under its name, and script errors are wrapped in an unchecked
 * exception.
 */
package pearson.script;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import vue.exam.core.script.api.Action;
import vue.exam.core.script.api.ImmutableSystem;

public final class JavaScriptEvaluator implements com.dorlera.exam.core.script.JavaScriptEvaluator {

    private final ImmutableSystem system;

    public JavaScriptEvaluator(final ImmutableSystem system) {
        this.system = system;
    }

    @Override
    public final Object evaluate(final String script) {
        final ScriptEngineManager manager = new ScriptEngineManager();
        // getEngineByName returns null when no JavaScript engine is available, and the next call
        // then fails.
        final ScriptEngine engine = manager.getEngineByName("javascript");
        engine.put("system", this.system);
        for (final Action action : Action.values()) {
            engine.put(action.name(), action);
        }
        try {
            return engine.eval(script);
        } catch (ScriptException e) {
            throw new RuntimeException("JavaScript evaluation error " + e.getMessage(),
                    e);
        }
    }
}

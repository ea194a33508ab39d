/*
 * Declares the operations for loading script source into a class, instantiating that class from
 * text or a stream, and checking it against one required type or a map of accepted APIs.
 */
package pearson.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface ScriptLoader extends com.dorlera.exam.core.script.ScriptEvaluator {
    public static final String SYSTEM = "system";

    public Class loadClassFromSource(final String script);

    public Object parseClass(final InputStream source) throws IOException, IllegalAccessException, InstantiationException;

    public Object parseClass(final String script) throws IllegalAccessException, InstantiationException;

    public void validateClass(final String source, final Class type);

    public void validateClass(final String source, final Map apis);
}

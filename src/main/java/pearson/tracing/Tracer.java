/*
 * Contract for tracers: isTraced selects calls by declaring class and method name; preTrace and
 * postTrace receive the invoker's name.
 */
package pearson.tracing;

public interface Tracer {
	String getName();
	boolean isTraced(final Class declaringClass, final String methodName);
	void postTrace(final String invokerName, final Class declaringClass, final String methodName);
	void preTrace(final String invokerName, final Class declaringClass, final String methodName);
}

/*
 * Contract for a named invoker that runs a method invocation while notifying its added tracers.
 */
package pearson.tracing;

import org.aopalliance.intercept.MethodInvocation;

public interface TracedInvoker {
	void addTracer(final Tracer tracer);
	Object invoke(final MethodInvocation methodInvocation) throws Throwable;
	String getName();
}

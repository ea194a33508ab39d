/*
 * Method interceptor that hands each intercepted invocation to the configured TracedInvoker and
 * returns its result; setInvoker must run before the first interception.
 */
package pearson.tracing;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public final class TracingMethodInterceptor implements MethodInterceptor {
	private TracedInvoker invoker;

	public final Object invoke(final MethodInvocation  methodInvocation) throws Throwable {
		return invoker.invoke(methodInvocation);
	}

	public final void setInvoker(final TracedInvoker invoker) {
		this.invoker = invoker;
	}
}

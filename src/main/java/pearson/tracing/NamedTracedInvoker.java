/*
 * Wraps one method call with its registered tracers. Before the call, each tracer whose isTraced
 * accepts the method's declaring class and name gets preTrace; the call then proceeds, and tracers
 * accepting it get postTrace with the result returned unchanged. Tracers run in the order added.
 * Equality and hash depend only on the name, which may be null.
 */
package pearson.tracing;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class NamedTracedInvoker implements TracedInvoker {
	private static final Category logger = Logger.getLogger(NamedTracedInvoker.class);
	private final String name;
	/**
	 * Plain list read on every invoke; adding a tracer while an invoke iterates can raise
	 * ConcurrentModificationException.
	 */
	private final List<Tracer> tracers = new ArrayList<Tracer>();

	public NamedTracedInvoker(final String name) {
		this.name = name;
	}

	public final void addTracer(final Tracer tracer) {
		this.tracers.add(tracer);
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (null == obj || getClass() != obj.getClass()) {
			return false;
		}
		final NamedTracedInvoker other = (NamedTracedInvoker) obj;
		if (name != null ? !name.equals(other.name) : other.name != null) {
			return false;
		}
		return true;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final int hashCode() {
		return name != null ? name.hashCode() : 0;
	}

	public final Object invoke(final MethodInvocation methodInvocation) throws Throwable {
		for (final Tracer tracer : tracers) {
			if (tracer.isTraced(methodInvocation.getMethod().getDeclaringClass(), methodInvocation.getMethod().getName())) {
				tracer.preTrace(name, methodInvocation.getMethod().getDeclaringClass(),
						methodInvocation.getMethod().getName());
			}
		}
		// If the call throws, the exception propagates and no postTrace runs; a tracer throwing in
		// preTrace stops the call from running.
		final Object result = methodInvocation.proceed();
		for (final Tracer tracer : tracers) {
			if (tracer.isTraced(methodInvocation.getMethod().getDeclaringClass(), methodInvocation.getMethod().getName())) {
				tracer.postTrace(name, methodInvocation.getMethod().getDeclaringClass(),
						methodInvocation.getMethod().getName());
			}
		}
		return result;
	}
}

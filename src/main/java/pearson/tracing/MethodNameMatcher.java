/*
 * Static matcher accepting any method whose name equals the configured one, regardless of class,
 * parameters or arguments, so every overload matches.
 */
package pearson.tracing;

import java.lang.reflect.Method;

import org.springframework.aop.MethodMatcher;

final class MethodNameMatcher implements MethodMatcher {
	private final String methodName;
	MethodNameMatcher(final String methodName) {
		this.methodName = methodName;
	}
	/**
	 * False lets Spring AOP decide from the two-argument match alone, without checking arguments
	 * per call.
	 */
	public final boolean isRuntime() {
		return false;
	}
	public final boolean matches(final Method method, final Class<?> tartgetClass) {
		return methodName.equals(method.getName());
	}
	public final boolean matches(final Method method, final Class<?> tartgetClass, final Object[] args) {
		return methodName.equals(method.getName());
	}
}

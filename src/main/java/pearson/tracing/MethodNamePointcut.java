/*
 * Spring pointcut configured by setters; each getter builds a new filter or matcher, the filter
 * reading targetClass at match time and the matcher copying the name when built.
 */
package pearson.tracing;

import org.springframework.aop.ClassFilter;
import org.springframework.aop.MethodMatcher;
import org.springframework.aop.Pointcut;

@SuppressWarnings("unused")
public final class MethodNamePointcut implements Pointcut {
	private String methodName;
	/**
	 * Package-private so AssignableClassFilter can read it.
	 */
	Class targetClass;

	public final ClassFilter getClassFilter() {
		return new AssignableClassFilter(this);
	}

	public final MethodMatcher getMethodMatcher() {
		return new MethodNameMatcher(methodName);
	}

	public final void setMethodName(final String methodName) {
		this.methodName = methodName;
	}

	public final void setTargetClass(final Class targetClass) {
		this.targetClass = targetClass;
	}

}

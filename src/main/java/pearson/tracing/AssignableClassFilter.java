/*
 * Class filter that accepts a class when the pointcut's target class is that class or a subtype of
 * it.
 */
package pearson.tracing;

import org.springframework.aop.ClassFilter;

final class AssignableClassFilter implements ClassFilter {
	final MethodNamePointcut pointcut;
	AssignableClassFilter(final MethodNamePointcut pointcut) {
		this.pointcut = pointcut;
	}
	public final boolean matches(final Class<?> tartgetClass) {
		return tartgetClass.isAssignableFrom(pointcut.targetClass);
	}
}

package pearson.tracing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ByteArrayResource;

/**
 * Tracing beans as a Spring file sets them up, by their properties: the calls of a method are picked by its name and
 * pass through the interceptor's invoker to its tracers.
 */
class TracingBeansTest {
    private static final String BEANS = "<beans xmlns='http://www.springframework.org/schema/beans'"
        + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation='http://www.springframework.org/schema/beans"
        + " http://www.springframework.org/schema/beans/spring-beans.xsd'>"
        + "<bean id='pointcut' class='pearson.tracing.MethodNamePointcut'>"
        + "<property name='methodName' value='size'/><property name='targetClass' value='java.util.ArrayList'/></bean>"
        + "<bean id='invoker' class='pearson.tracing.NamedTracedInvoker'><constructor-arg value='list'/></bean>"
        + "<bean id='interceptor' class='pearson.tracing.TracingMethodInterceptor'>"
        + "<property name='invoker' ref='invoker'/></bean></beans>";

    @Test
    void thePointcutPicksTheNamedMethodOfItsClass() throws Exception {
        final MethodNamePointcut pointcut = beans().getBean("pointcut", MethodNamePointcut.class);
        assertTrue(pointcut.getClassFilter().matches(ArrayList.class));
        assertTrue(pointcut.getMethodMatcher().matches(List.class.getMethod("size"), ArrayList.class));
        assertFalse(pointcut.getMethodMatcher().matches(List.class.getMethod("isEmpty"), ArrayList.class));
    }

    @Test
    void aPickedCallReachesTheTracers() {
        final DefaultListableBeanFactory beans = beans();
        beans.getBean("invoker", TracedInvoker.class).addTracer(new PerformanceMonitor("size", ArrayList.class, "size",
            0, 1, 0, new ThrowingTracerAction("traced")));
        final ProxyFactory factory = new ProxyFactory(new ArrayList<String>());
        factory.addAdvisor(new DefaultPointcutAdvisor(beans.getBean("pointcut", MethodNamePointcut.class),
            beans.getBean("interceptor", TracingMethodInterceptor.class)));
        @SuppressWarnings("unchecked")
        final List<String> list = (List<String>) factory.getProxy();
        assertTrue(list.isEmpty());
        assertEquals("traced", assertThrows(RuntimeException.class, list::size).getMessage());
    }

    private static DefaultListableBeanFactory beans() {
        final DefaultListableBeanFactory beans = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(beans).loadBeanDefinitions(new ByteArrayResource(BEANS.getBytes()));
        return beans;
    }
}

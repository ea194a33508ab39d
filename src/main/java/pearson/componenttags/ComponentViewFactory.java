/*
 * Adapts an existing FrameComponent to SwiXML's Factory. Every newInstance call returns the
 * component's current view object instead of building one, so a tag places that same view. Setter
 * lookup uses a DefaultFactory for the view's class as it was at construction.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.driver.ui.frame.component.FrameComponent;

public class ComponentViewFactory implements Factory {
	private final FrameComponent component;
	private final Factory factory;

	public ComponentViewFactory(final FrameComponent component) {
		Validator.requireNonNull("component", component);
		this.component = component;
		this.factory = new DefaultFactory(component.getView().getClass());
	}

	public Object newInstance() {
		return component.getView();
	}

	public Object newInstance(final Object postConstructParam) {
		return newInstance();
	}

	public Object newInstance(final Object[] postConstructParams) {
		return newInstance();
	}

	/**
	 * Reads the view class on each call, whereas the delegate keeps the class the view had when
	 * this factory was constructed.
	 */
	public Class getTemplate() {
		return component.getView().getClass();
	}

	public Collection getSetters() {
		return factory.getSetters();
	}

	public Method getSetter(final Class type) {
		return factory.getSetter(type);
	}

	public Method getSetter(final String name) {
		return factory.getSetter(name);
	}

	public Method guessSetter(final String name) {
		return factory.guessSetter(name);
	}
}

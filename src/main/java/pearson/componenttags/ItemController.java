/*
 * Builds the window manager panel. Each newInstance call, whatever its argument, creates a new
 * WindowManagerPanel over the window registry and resource container held here and names it after
 * the WINDOW_MANAGER tag. Setter lookup and the template class go to a DefaultFactory for
 * WindowManagerPanel, so attributes are matched against that class's setters. All panels built by
 * one instance share the same registry and container.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.swixml.DefaultFactory;
import org.swixml.Factory;

import pearson.window.WindowRegistry;
import pearson.exam.ui.WindowManagerPanel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Creates the window manager panel.<P>
 */
public class ItemController implements AbstractOrderingStrategy {
	private static final Category logger = Logger.getLogger(ItemController.class);
	private final Factory factory;
	private final ResourceContainer resourceContainer;
	private final WindowRegistry windowManager;

	public ItemController(final WindowRegistry windowManager, final ResourceContainer resourceContainer) {
		// The delegate depends only on the panel class, so it is built before the arguments are
		// checked.
		this.factory = new DefaultFactory(WindowManagerPanel.class);
		Validator.requireNonNull("windowManager", windowManager);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		this.windowManager = windowManager;
		this.resourceContainer = resourceContainer;
	}

	public Method getSetter(final Class type) {
		return this.factory.getSetter(type);
	}

	public Method getSetter(final String name) {
		return this.factory.getSetter(name);
	}

	public Collection getSetters() {
		return this.factory.getSetters();
	}

	public String getTagName() {
		return FrameComponentTag.WINDOW_MANAGER.getTagName();
	}

	public Class getTemplate() {
		return this.factory.getTemplate();
	}

	public Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	private WindowManagerPanel createWindowManagerView() {
		final WindowManagerPanel windowManagerView = new WindowManagerPanel(this.windowManager, resourceContainer);
		// Every panel gets the same component name, equal to getTagName().
		windowManagerView.setName(getTagName());
		return windowManagerView;
	}

	public Object newInstance() {
		return createWindowManagerView();
	}

	/**
	 * The argument is ignored; every overload builds an identical fresh panel.
	 */
	public Object newInstance(final Object postConstructParam) {
		return createWindowManagerView();
	}

	public Object newInstance(final Object[] postConstructParams) {
		return createWindowManagerView();
	}
}

/*
 * Builds title bar panels for a SwiXML tag. Each newInstance call makes a new
 * DialogBackgroundPanel bound to the shared display style manager and named after the tag. Setter
 * lookup and the template class go to a DefaultFactory built for DialogBackgroundPanel, so
 * attributes are matched against that class while creation stays custom.
 */
package pearson.componenttags;

import com.dorlera.util.Validator;

import java.lang.reflect.Method;
import java.util.Collection;

import org.swixml.DefaultFactory;
import org.swixml.Factory;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.DialogBackgroundPanel;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * Creates the title bar panel.<P>
 */
public class AddTask implements AbstractOrderingStrategy {
	private final Factory factory;
	private final DisplayStyleManager lookAndFeelController;

	public AddTask(final DisplayStyleManager lookAndFeelController) {
		this.factory = new DefaultFactory(DialogBackgroundPanel.class);
		Validator.requireNonNull(
			"lookAndFeelController",
			lookAndFeelController
		);
		this.lookAndFeelController = lookAndFeelController;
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
		return FrameComponentTag.TITLE_BAR_PANEL.getTagName();
	}

	public Class getTemplate() {
		return this.factory.getTemplate();
	}

	public Method guessSetter(final String name) {
		return this.factory.guessSetter(name);
	}

	private DialogBackgroundPanel createTitleBarPanel() {
		final DialogBackgroundPanel titleBarPanel = new DialogBackgroundPanel(
			this.lookAndFeelController
		);
		// The component name is set to the same string getTagName() returns, so the panel and its
		// tag share one identifier.
		titleBarPanel.setName(getTagName());
		return titleBarPanel;
	}

	public Object newInstance() {
		return createTitleBarPanel();
	}

	/**
	 * The argument is ignored; all three overloads return a fresh panel built the same way.
	 */
	public Object newInstance(final Object postConstructParam) {
		return createTitleBarPanel();
	}

	public Object newInstance(final Object[] postConstructParams) {
		return createTitleBarPanel();
	}
}

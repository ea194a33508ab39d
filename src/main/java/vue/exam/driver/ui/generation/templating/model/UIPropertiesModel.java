/*
 * Gives templates user-interface settings read from "System.UserInterface": border width, window
 * manager filter text and the anti-aliasing flag. The text direction is taken from the language
 * code when the model is built. A template method also reports whether a named window may be
 * resized.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateMethodModel;

import java.util.List;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;

public class UIPropertiesModel implements NamespacedBean {

	public static class SizeAdjustableMethod implements TemplateMethodModel {

		private ResourceContainer container;

		public SizeAdjustableMethod(ResourceContainer iterableProps) {
			Validator.requireNonNull("container", iterableProps);
			this.container = iterableProps;
		}

		/**
		 * Used from templates as a one-argument call, such as sizeAdjustable("Name"), which looks
		 * the name up under "System.UserInterface.Windows" and returns the window's
		 * size-adjustable flag. A wrong argument count or an unknown name throws
		 * IllegalArgumentException, and a non-String argument throws ClassCastException.
		 */
		@SuppressWarnings("unchecked")
		public Object exec(List arguments) {
			Validator.requireNonNull("arguments", arguments);
			if (arguments.size() != 1) {
				throw new IllegalArgumentException(
						String.format("Required exactly one parameter, found %d: %s",
								arguments.size(), arguments));
			}
			Object arg = arguments.get(0);
			if (!(arg instanceof String)) {
				throw new ClassCastException(String.format(
						"Required parameter of type String, found %s", arg.getClass()
								.getName()));
			}
			Window win =
					container.getWindowResource("System.UserInterface.Windows",
							(String) arg);
			if (win == null) {
				throw new IllegalArgumentException(
						"Template uses an invalid dialog resource name: " + arg);
			}
			return win.isSizeAdjustable();
		}
	}

	private static final String WM_FILTER_TEXT = "WindowManagerFilterText";
	private static final String USE_ANTIALIASING = "useAntiAliasing";
	private static final String BORDER_WIDTH = "borderWidth";
	private static final String LOCATION = "System.UserInterface";

	private final ResourceContainer container;

	private final TemplateMethodModel sizeAdjustableMethod;

	private final boolean leftToRight;

	public UIPropertiesModel(ResourceContainer container,
			LanguageCodeFactory languageCodeFactory) {
		Validator.requireNonNull("container", container);
		Validator.requireNonNull("languageCodeFactory", languageCodeFactory);

		this.container = container;
		sizeAdjustableMethod = new SizeAdjustableMethod(container);
		// Read once at construction, so later language changes are not reflected in isLeftToRight.
		leftToRight = languageCodeFactory.getValue().isLeftToRight();
	}

	/**
	 * Integer.valueOf throws NumberFormatException if the borderWidth property is missing or not
	 * an integer.
	 */
	public int getBorderWidth() {
		return Integer.valueOf(container
				.getPropertyResource(LOCATION, BORDER_WIDTH));
	}

	@Override
	public NamespaceKey getNameSpace() {
		return NameSpace.UI;
	}

	public String getWindowManagerFilterText() {
		return container.getPropertyResource(LOCATION, WM_FILTER_TEXT);
	}

	public TemplateMethodModel getSizeAdjustable() {
		return sizeAdjustableMethod;
	}

	public boolean isAntiAliasingEnabled() {
		// Boolean.parseBoolean gives true only for "true" in any case; any other or missing value
		// disables anti-aliasing.
		return Boolean.parseBoolean(container
				.getPropertyResource(LOCATION, USE_ANTIALIASING));
	}

	public boolean isLeftToRight() {
		return leftToRight;
	}
}

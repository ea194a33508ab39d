/*
 * Gives templates zoom information from the display style manager: the display names of the
 * available factors as a combo box model string, the selected factor as an int and the default
 * factor's name. It also provides a template method that scales a number by the selected factor,
 * capped at MAX_ZOOM_FACTOR.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.template.TemplateMethodModel;

import java.util.List;

import pearson.template.model.NamespaceKey;
import pearson.template.model.NamespacedBean;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.frame.component.ComboBoxModelUtil;
import vue.exam.driver.ui.generation.templating.MaxZoomable;

public class ZoomFactorModel implements NamespacedBean, MaxZoomable {

	public static class ScaleMethod implements TemplateMethodModel {

		private final DisplayStyleManager controller;

		public ScaleMethod(DisplayStyleManager controller) {
			Validator.requireNonNull("controller", controller);
			this.controller = controller;
		}

		@Override
		public Object exec(@SuppressWarnings("rawtypes") List list) {
			Validator.requireNonNull("list", list);
			if (list.size() != 1) {
				throw new IllegalArgumentException(
						String.format("Required exactly one parameter, found %d: %s",
								list.size(), list));
			}
			Object arg = list.get(0);
			if (!(arg instanceof String)) {
				throw new ClassCastException(String.format(
						"Required parameter of type String, found %s", arg
								.getClass().getName()));
			}
			double scaleFactor = Double.parseDouble((String) arg);
			double totalFactor =
					controller.getSelectedZoomFactor(MAX_ZOOM_FACTOR).getFactor();
			return (int) Math.floor(scaleFactor * totalFactor);
		}
	}

	private final ScaleMethod scaleMethod;
	private final DisplayStyleManager controller;

	public ZoomFactorModel(DisplayStyleManager controller) {
		Validator.requireNonNull("controller", controller);
		this.controller = controller;
		scaleMethod = new ScaleMethod(controller);
	}

	public NamespaceKey getNameSpace() {
		return NameSpace.ZOOM_FACTOR;
	}

	/**
	 * Names keep the order of the manager's factor array, so combo box positions match it.
	 */
	public String getComboBoxModel() {
		DisplayScale[] factors = controller.getAvailableZoomFactors();
		String[] names = new String[factors.length];
		for (int index = 0; index < factors.length; ++index) {
			names[index] = factors[index].getDisplayName();
		}
		return ComboBoxModelUtil.arrayToString(names);
	}

	public int getCurrent() {
		// The cast truncates, so 1.5 gives 1; this uses the uncapped overload, unlike the scale
		// method.
		return (int) controller.getSelectedZoomFactor().getFactor();
	}

	public String getDefault() {
		return controller.getDefaultZoomFactor().getDisplayName();
	}

	public TemplateMethodModel getScale() {
		return scaleMethod;
	}
}

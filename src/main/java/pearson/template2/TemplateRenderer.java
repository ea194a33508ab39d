package pearson.template2;

import java.awt.Container;
import java.util.Map;

/**
 * The interface for template renderers.
 * 
 */
public interface TemplateRenderer {
	/**
	 * Renders the specified template.
	 * 
	 * @param type
	 *            Template type to render.
	 * @param data
	 *            Data to use in rendering the template.
	 * @return Container referenced by the specified template.
	 */
	Container render(TemplateType type, Object data);

	/**
	 * Renders the specified template.
	 * 
	 * @param type
	 *            Template type to render.
	 * @param data
	 *            Data to use in rendering the template.
	 * @param additionalModels
	 *            Additional models.
	 * @return Container reference by the specified template.
	 */
	Container render(TemplateType type, Object data, Map<String, Object> additionalModels);
}

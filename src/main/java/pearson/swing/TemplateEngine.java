package pearson.swing;

import java.awt.Container;
import java.io.Reader;

import org.swixml.SwingEngine;

/**
 * Render a template with data
 * 
 */
public class TemplateEngine extends SwingEngine {

	/**
	 * Renders the template and then maps the members of the specified model.
	 * 
	 * @param xftlReader
	 *            template - as a Reader (so it can be a string or a file)
	 * @param model
	 *            object for mapMembers
	 * @return rendered Container
	 */
	public Container render(Reader xftlReader, Object model) throws Exception {
		// Members are mapped only after rendering, so components created by the template exist
		// when fields are bound.
		final Container container = render(xftlReader);
		mapMembers(model);
		return container;
	}
}

package pearson.template2;

/**
 * Provides templating information.
 * 
 */
public interface TemplateSource {
	/**
	 * @return The next template to render.
	 */
	TemplateType getCurrentTemplate();

	/**
	 * Registers a listener to notify of template changes.
	 * 
	 * @param templateListener
	 *            Listener to add.
	 */
	void setListener(TemplateListener templateListener);
}

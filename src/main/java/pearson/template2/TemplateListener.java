package pearson.template2;

/**
 * Receives notification when the template is changed.
 * 
 */
public interface TemplateListener {
	/**
	 * Notification of a change to the specified template.
	 * 
	 * @param next
	 *            Next template to render.
	 */
	void templateChanged(TemplateType next);
}

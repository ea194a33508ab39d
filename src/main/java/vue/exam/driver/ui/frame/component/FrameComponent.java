package vue.exam.driver.ui.frame.component;

import javax.swing.JComponent;

/**
 * Denotes frame component.
 *
 *
 */
public interface FrameComponent {

	/**
	 * Return the component view.
	 * 
	 * @return JComponent
	 */
	JComponent getView();

	/**
	 * Return the tag name.
	 * 
	 * @return String
	 */
	String getTagName();
}

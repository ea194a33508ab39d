package vue.exam.driver.ui.controller;

/**
 * LookAndFeelListener is notified when the look and feel of a
 * {@link DisplayStyleManager} changes.
 */
public interface LookAndFeelListener {
	/**
	 * Called with the manager whose look and feel changed.
	 */
	void lookAndFeelChanged(DisplayStyleManager displayStyleManager);
}

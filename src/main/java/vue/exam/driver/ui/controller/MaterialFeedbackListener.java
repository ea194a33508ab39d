/*
 * Callback told of a position's visibility, along with an updateCache flag.
 */
package vue.exam.driver.ui.controller;

public interface MaterialFeedbackListener {

	void displayMaterialFeedback(String position, boolean visible, boolean updateCache);
}

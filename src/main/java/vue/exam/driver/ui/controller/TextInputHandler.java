/*
 * Handles inserted text and reports whether a component accepts input.
 */
package vue.exam.driver.ui.controller;

import javax.swing.JComponent;

public interface TextInputHandler {

	InputMethodStatus handleTextInsertionEvent(String s);

	boolean isInputEnabled(JComponent inTextComponent);
}

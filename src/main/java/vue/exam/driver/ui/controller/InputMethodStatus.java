package vue.exam.driver.ui.controller;

/**
 * InputMethodStatus
 *
 * Outcome of an input method request.
 */
public enum InputMethodStatus {

	/**
	 * Request handled; the other values give the reason it was not.
	 */
	SUCCESS,
	ERROR_INPUT_DISABLED,
	ERROR_NO_TEXT_COMPONENT,
	ERROR_UNSPECIFIED;

}

/*
 * Single-method callback that shows a reconfirmation dialog and returns a DialogButton.
 */
package vue.exam.driver.ui.frame.component;

public interface ReconfirmationListener {
    vue.exam.driver.ui.dialog.DialogButton showReconfirmationDialog();
}

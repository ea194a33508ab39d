/*
 * Opens the browser launcher on click; any Throwable from open, Errors included, is passed to the
 * application's exit routine.
 */
package pearson.actions;

import javax.swing.AbstractButton;

import pearson.dialog2.BrowserLauncher;
import vue.exam.testdrive.Application;

public class ExitOnErrorAction extends ActionButton {

    private final BrowserLauncher task;

    public ExitOnErrorAction(AbstractButton button, BrowserLauncher task) {
        this.button = button;
        this.task = task;
    }

    @Override
    public void onClick() {
        try {
            task.open();
        } catch (Throwable e) {
            Application.getInstance().exit(e);
        }
    }
}

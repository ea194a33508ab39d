/*
 * Button action that looks up the named canvas in the application on every click and opens it; no
 * canvas is held between clicks.
 */
package pearson.actions;

import javax.swing.AbstractButton;

import vue.exam.testdrive.Application;

public class OpenCanvasAction extends ActionButton {

    private final String canvasName;

    public OpenCanvasAction(AbstractButton button, String canvasName) {
        this.button = button;
        this.canvasName = canvasName;
    }

    public void onClick() {
        Application.getInstance().getCanvas(canvasName).open();
    }
}

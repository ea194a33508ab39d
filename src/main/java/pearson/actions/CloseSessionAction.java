/*
 * Button action that closes the given ManagedWindow on each click, on the worker thread that
 * ActionButton starts for that click.
 */
package pearson.actions;

import javax.swing.AbstractButton;

import pearson.dialog.ManagedWindow;

public class CloseSessionAction extends ActionButton {

    private final ManagedWindow session;

    public CloseSessionAction(AbstractButton button, ManagedWindow session) {
        this.button = button;
        this.session = session;
    }

    public void onClick() {
        session.close();
    }
}

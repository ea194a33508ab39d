package vue.exam.driver.ui.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* Action that brings the window before the given one in a {@code WindowFocusCycle} to the front.
*/
final class WindowCloseAction extends AbstractAction {
    
    /**
     * Instantiates a new window close action.
     *
     * @param prnt the object notified of the selection
     * @param pureBnr the window passed on with the notification
     */
    WindowCloseAction(WindowFocusCycle prnt, Window pureBnr) {
        super();
        parent = prnt;
        banner = pureBnr;
    }

    /**
     * Pushes the window button selected.
     *
     * @param e the unused event object
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The window given at construction is always passed on, whatever the event.
        WindowFocusCycle.focusPreviousWindow(parent, banner);
    }

    /** The parent. */
    final WindowFocusCycle parent;
    
    /** The banner. */
    final Window banner;
}

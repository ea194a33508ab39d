package vue.exam.driver.ui.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* Action that reports a window button selection to a {@code WindowFocusCycle}.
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
     * @param arg0 the unused event object
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // The window given at construction is always passed on, whatever the event.
        parent.windowButtonSelected(banner);
    }

    /** The parent. */
    final WindowFocusCycle parent;
    
    /** The banner. */
    final Window banner;
}

package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Relays button actions to the option listeners of a {@code NavigatorDialog}.
*/
final class DialogOptionRelay implements ActionListener {
    
    /** The dialog whose listeners are notified. */
    private final NavigatorDialog owner;

    /**
     * Instantiates a new dialog option relay.
     *
     * @param parent the dialog whose listeners are notified
     */
    DialogOptionRelay(NavigatorDialog parent) {
        owner = parent;
    }

    /**
     * Notifies observers that a button in the dialog was selected.
     *
     * @param evt the unused event object
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // This relay passes no state along; the dialog decides what to report to its listeners.
        NavigatorDialog.fireOptionSelected(owner);
    }
}

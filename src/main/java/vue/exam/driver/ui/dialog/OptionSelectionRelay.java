package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pearson.ui.options.OptionSelectionListener;

/**
* Relays button actions to the option listeners of a {@code SymbolPickerDialog}.
*/
final class OptionSelectionRelay implements ActionListener {
    
    /** The dialog. */
    final SymbolPickerDialog dialog;

    /**
     * Instantiates a new option selection relay.
     *
     * @param dialog the dialog
     */
    OptionSelectionRelay(SymbolPickerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Notifies observers that a button in the dialog was selected.
     *
     * @param evt the unused event object
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {

        // A snapshot array is iterated under the lock, so the list is not changed while it is
        // read. Listeners run while the lock is held.
        synchronized (dialog.optionListeners) {
            OptionSelectionListener[] list = new OptionSelectionListener[dialog.optionListeners
                    .size()];
            dialog.optionListeners.toArray(list);
            for (OptionSelectionListener listener : list) {
                // Every action is reported as the close button, whichever component fired it.
                listener.optionSelected(dialog.closeButton);
            }
        }
    }
}

/*
 * Builds a listener that closes a navigator dialog when any of its options is selected. On
 * selection it removes itself from the dialog, then asks the dialog manager to close the dialog
 * under the stored id.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import javax.swing.JButton;

import pearson.ui.options.OptionSelectionListener;

import vue.exam.driver.ui.dialog.NavigatorDialog;
import vue.exam.driver.ui.dialog.DialogManager;

final class DialogClosedListener implements OptionSelectionListener {

    private final NavigatorDialog dialog;
    private final DialogManager dialogManager;
    private final String dialogId;

    DialogClosedListener(NavigatorDialog dialog, DialogManager dialogManager, String dialogId) {
        Validator.requireNonNull("dialog", dialog);
        Validator.requireNonNull("dialog", dialogManager);
        this.dialog = dialog;
        this.dialogManager = dialogManager;
        this.dialogId = dialogId;
    }

    @Override
    public void optionSelected(JButton button) {
        // It detaches itself before the close request, so each registration handles only the first
        // option selection.
        dialog.removeOptionListener(this);
        dialogManager.closeDialog(dialogId);
    }

}

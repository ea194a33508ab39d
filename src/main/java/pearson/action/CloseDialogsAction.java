/*
 * State-machine action that closes every dialog the DialogManager holds, whatever the event;
 * configure ignores its parameters and execute always returns 0.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.dialog.DialogManager;

public class CloseDialogsAction implements Action {

    private final DialogManager dialogManager;

    public CloseDialogsAction(DialogManager dialogManager) {
        Validator.requireNonNull("dialogManager", dialogManager);
        this.dialogManager = dialogManager;
    }

    @Override
    public void configure(Object... params) {
    }

    @Override
    public long execute(StateEvent event) {
        dialogManager.closeAllDialogs();
        return 0;
    }
}

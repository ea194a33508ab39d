/*
 * Builds a modal navigator dialog from the collaborators held by its NavigatorDialogStrategy. It
 * centres the dialog on the frame and attaches a DialogClosedListener, so selecting any option
 * closes the dialog through the manager.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.core.ui.util.DisplayUtils;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.NavigatorDialog;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog2;

final class NavigatorDialogFactory implements DialogFactory {

    final NavigatorDialogStrategy strategy;

    NavigatorDialogFactory(NavigatorDialogStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public RestorableDialog2 make(JFrame frame, Container content, DialogManager dialogManager) {
        NavigatorDialog dialog;

            // The content container passed in is not used; the NavigatorDialog builds its own view
            // from the strategy's fields.
            dialog = new NavigatorDialog(frame, strategy.sequencer, strategy.controller, strategy.lookAndFeel,
                    strategy.resourceContainer, strategy.navStateMachine, strategy.leftToRight);

        // The dialog is made modal before it is positioned and returned.
        dialog.setModal(true);

        DisplayUtils.centerOn(frame, dialog);

        // The strategy's id is passed so the manager closes the same dialog entry that open()
        // registered.
        dialog.addOptionListener(new DialogClosedListener(dialog, dialogManager, strategy.getDialogId()));
        return dialog;
    }

}

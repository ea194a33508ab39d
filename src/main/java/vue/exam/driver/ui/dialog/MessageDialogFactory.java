/*
 * Contract for building message dialog strategies: by type and button set, as OK information
 * dialogs, or as yes/no questions; in DefaultDialogFactory the overloads without a modal flag
 * produce modal dialogs.
 */
package vue.exam.driver.ui.dialog;

import vue.exam.core.resource.Message;

public interface MessageDialogFactory {
    DialogStrategy makeDialog(Message msg, DialogType dialogType, DialogButtonSet dialogButtonSet);

    DialogStrategy makeDialog(Message msg, DialogType dialogType, DialogButtonSet dialogButtonSet, boolean modal);

    DialogStrategy makeOkInformationDialog(String msg);

    DialogStrategy makeOkInformationDialog(String msg, boolean modal);

    DialogStrategy makeOkInformationDialog(Message msg);

    DialogStrategy makeOkInformationDialog(Message msg, boolean modal);

    DialogStrategy makeYesNoQuestionDialog(Message msg);
}

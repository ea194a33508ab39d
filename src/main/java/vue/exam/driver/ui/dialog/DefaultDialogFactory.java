package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.generation.templating.model.dialog.MessageDialogStrategy;

/**
 * This factory always creates message dialog strategies. Overloads that do not pass a modal flag
 * produce modal dialogs.
 */
public final class DefaultDialogFactory implements MessageDialogFactory {
    private final DialogManager dialogManager;
    private final ResourceContainer resourceContainer;

    public DefaultDialogFactory(DialogManager dialogManager, ResourceContainer resourceContainer) {
        Validator.requireNonNull("dialogManager", dialogManager);
        // The name passed to the validator differs from the parameter name. It is only the label
        // that appears in the error.
        Validator.requireNonNull("resContainer", resourceContainer);

        this.dialogManager = dialogManager;
        this.resourceContainer = resourceContainer;
    }

    @Override
    public final DialogStrategy makeDialog(Message message, DialogType dialogType, DialogButtonSet dialogButtonSet) {
        return makeDialog(message, dialogType, dialogButtonSet, true);
    }

    @Override
    public final DialogStrategy makeDialog(Message message, DialogType dialogType, DialogButtonSet dialogButtonSet, boolean isModal) {
        // The boolean true here is a fixed constructor argument and does not depend on isModal.
        return new MessageDialogStrategy(dialogManager, true, isModal, dialogType.getImageLocation(), message, dialogButtonSet.getDefaultButton(), dialogButtonSet.getButtons());
    }

    @Override
    public final DialogStrategy makeOkInformationDialog(String key) {
        return makeOkInformationDialog(key, true);
    }

    /**
     * Retrieves an Ok informational dialog using the title and message text
     * specified by the given key. The isModal parameter dictates whether or not
     * the resulting dialog will be modal. The dialog is created with the "Ok"
     * button set.
     * <p>
     * The message is looked up in the "System.UserInterface.Messages"
     * resources at the time this method is invoked.
     *
     * @param key
     *            The key used to look up the dialog title and text.
     *
     * @param isModal
     *            Indicates whether or not the dialog should be modal.
     *
     * @return A dialog strategy for the resulting dialog.
     */
    @Override
    public final DialogStrategy makeOkInformationDialog(String key, boolean isModal) {
        // The lookup happens on every call, so changes to the message resources take effect on the
        // next dialog.
        return makeOkInformationDialog(resourceContainer.getMessageResource("System.UserInterface.Messages", key), isModal);
    }

    @Override
    public final DialogStrategy makeOkInformationDialog(Message message) {
        return makeOkInformationDialog(message, true);
    }

    @Override
    public final DialogStrategy makeOkInformationDialog(Message message, boolean isModal) {
        return makeDialog(message, DialogType.INFORMATION, DialogButtonSet.OK, isModal);
    }

    /**
     * Makes a dialog that prompts the user with a question that can be answered
     * by the user clicking a "Yes" button, or a "No" button.
     *
     * @param message
     *            The message prompt that is shown when the dialog is invoked.
     *
     * @return A strategy for the resulting dialog.
     */
    @Override
    public final DialogStrategy makeYesNoQuestionDialog(Message message) {
        // Question dialogs are always modal, since they go through the three-argument overload.
        return makeDialog(message, DialogType.QUESTION, DialogButtonSet.YES_NO);
    }
}

/*
 * Opens an OK warning dialog with the stored message's title and text, building a fresh
 * DefaultDialogFactory from the owner's frameSizeProvider and resourceContainer each time it runs.
 */
package vue.exam.driver.ui.dialog;

import vue.exam.core.resource.Message;

final class ShowWarningTask implements Runnable {
    private Message message;
    final SymbolPickerDialog owner;

    ShowWarningTask(SymbolPickerDialog symbolPickerDialog, Message message) {
        this.owner = symbolPickerDialog;
        this.message = message;
    }

    @Override
    public final void run() {
        DefaultDialogFactory dialogFactory = new DefaultDialogFactory(owner.frameSizeProvider, owner.resourceContainer);
        // Title and text are copied into a new Message rather than passing the stored one.
        Message dialogMessage = new Message(message.getTitle(), message.getText());
        DialogStrategy dialogStrategy = dialogFactory.makeDialog(dialogMessage, DialogType.WARNING, DialogButtonSet.OK);

        dialogStrategy.open();
    }
}

/*
 * Opens an OK information dialog with a prepared message through the owning ExtendTimeCommand's
 * dialog factory; ExtendTimeCommand posts it to the Swing event thread.
 */
package pearson.command;

import vue.exam.core.resource.Message;

final class MessageDialogRunnable implements Runnable
{
    final String message;
    final ExtendTimeCommand owner;

    MessageDialogRunnable(ExtendTimeCommand owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run()
    {
        owner.dialogFactory.makeOkInformationDialog(new Message("", message)).open();
    }
}

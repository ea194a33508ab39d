/*
 * Runnable that shows the PDFMaxZoom message from the system messages in an OptionDialog. The
 * dialog has an exclamation icon, one OK button that is also the default, and the zoomed MESSAGE
 * font at 96 DPI; modal is passed on to the dialog.
 */
package pearson.exam.ui;

import java.awt.Font;

import javax.swing.JButton;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.dialog.DialogIcons;
import vue.exam.driver.ui.dialog.OptionDialog;

final class ZoomLimitDialogTask implements Runnable
{
    final DisplayStyleManager controller;
    final boolean modal;
    final ZoomInAction owner;

    ZoomLimitDialogTask(ZoomInAction owner, DisplayStyleManager controller, boolean modal)
    {
        super();
        this.owner = owner;
        this.controller = controller;
        this.modal = modal;
    }
    @Override
    public final void run()
    {
        // Resources are reached through the ZoomInAction's owner and looked up when run executes,
        // not when the task is built.
        Message msg = owner.owner.resources.getMessageResource(
                "System.UserInterface.Messages", "PDFMaxZoom"); //$NON-NLS-1$ //$NON-NLS-2$
        String message = msg.getText();
        String title = msg.getTitle();
        // The font is zoomed at run time, so the dialog matches the zoom in effect when it
        // appears.
        Font font = controller.getZoomedFont(FontCategory.MESSAGE,
                96);
        OptionDialog dlg = new OptionDialog(null, null, null, message, title,
                DialogIcons.EXCLAMATION_ICON, new JButton[] { OptionDialog.OK_BUTTON }, OptionDialog.OK_BUTTON, font,
                true, modal);
        OptionDialog.show(dlg, Boolean.TRUE);
    }
}

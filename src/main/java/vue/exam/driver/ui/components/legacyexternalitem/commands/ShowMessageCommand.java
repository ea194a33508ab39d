/*
 * Contract for showing a message dialog and returning the numeric ID of the user's result, plus a
 * way to hide any dialogs still open.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.DefaultButton;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageIcon;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageStyle;

public
interface
ShowMessageCommand
{
    int
    execute (final String message,
             final String title,
             final MessageStyle style,
             final MessageIcon icon,
             final DefaultButton defaultButton,
             final boolean modal);

    public void hideOpenDialogs ();
}

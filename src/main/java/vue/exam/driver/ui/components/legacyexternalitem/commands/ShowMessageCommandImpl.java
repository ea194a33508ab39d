/*
 * Shows message dialogs through a DialogManager and records the IDs of non-modal ones so that
 * hideOpenDialogs can close them together. execute validates its arguments, builds an
 * ExternalMessageDialogStrategy, records the ID if the dialog is non-modal, then opens it. A modal
 * dialog yields the MessageResult ID that the style maps to the pressed button. A non-modal dialog
 * yields CANCEL if cancelled, else NO_RESPONSE.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.DefaultButton;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageIcon;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageResult;
import vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message.MessageStyle;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogButton;

public final class ShowMessageCommandImpl implements ShowMessageCommand
{
   public DialogManager dialogManager;
   /**
    * IDs of the non-modal dialogs shown through this object; every access in this class locks on
    * this list.
    */
   final Collection<String> dialogList = new ArrayList<String> ();

   public ShowMessageCommandImpl (final DialogManager dialogManager)
   {
      Validator.requireNonNull ("dialogManager", dialogManager);

      this.dialogManager = dialogManager;
   }

   @Override
   public final int execute (final String message,
                             final String title,
                             final MessageStyle style,
                             final MessageIcon icon,
                             final DefaultButton defaultButton,
                             final boolean modal)
   {
      Validator.requireNonNull ("message", message);
      Validator.requireNonNull ("title",   title);
      Validator.requireNonNull ("style",   style);
      Validator.requireNonNull ("icon",    icon);

      // A style that disallows non-modal display fails with a RuntimeException before any dialog
      // is created.
      if (!modal && !style.isNonModalAllowed ())
      {
         final RuntimeException e = new RuntimeException
            ("Dialogs with style of \""
             +
             style.getID ()
             + "\" must be modal.");

         throw (e);
      }

      int rv;
      final ExternalMessageDialogStrategy strategy;

      synchronized (this.dialogList)
      {
         strategy = new ExternalMessageDialogStrategy (this,
                                                      this.dialogManager,
                                                      modal, true,
                                                      style, defaultButton,
                                                      title, message, icon);

         // Only non-modal dialog IDs are recorded, and this happens before open is called, so
         // hideOpenDialogs can find the dialog as soon as it exists.
         if (!modal)
         {
            synchronized (this.dialogList)
            {
               this.dialogList.add (strategy.getDialogId ());
            }
         }
      }

      // open runs outside the lock, so other threads can lock the list while it runs.
      final DialogButton result = strategy.open ();

      if (modal)
      {
         final Map<DialogButton, MessageResult> map = style.getButtonSpecs ();

         // The style's button map must contain the returned button; otherwise map.get yields null
         // and the getID call fails.
         rv = map.get (result).getID ();
      }
      else
      {
         if (strategy.wasCancelled ())
         {
            rv = MessageResult.CANCEL.getID ();
         }
         else
         {
            rv = MessageResult.NO_RESPONSE.getID ();
         }
      }

      return (rv);
   }

   private void hideDialog (String dialogId)
   {
      synchronized (this.dialogList)
      {
         dialogManager.closeDialog (dialogId);
         dialogList.remove (dialogId);
      }
   }

   @Override
   public final void hideOpenDialogs ()
   {
      synchronized (this.dialogList)
      {
         // Closes each tracked dialog, then empties the list, all under the same lock.
         final Iterator<String> it = this.dialogList.iterator ();

         while (it.hasNext ())
         {
            dialogManager.closeDialog (it.next ());
         }

         this.dialogList.clear ();
      }
   }
}

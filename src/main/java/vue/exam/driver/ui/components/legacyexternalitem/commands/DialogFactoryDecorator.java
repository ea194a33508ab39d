package vue.exam.driver.ui.components.legacyexternalitem.commands;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog2;

   /**
     * A {@code DialogFactory} extension that wraps the "raw" dialog we will be creating, and
     * registers the extra behaviour used to make it function as an external message dialog.
     */
final class DialogFactoryDecorator implements DialogFactory
    {
// Fields =============================================================================================================

    final ExternalMessageDialogStrategy strategy;
    /**
     * Builds the base dialog; this class only adds behaviour to it.
     */
    final DialogFactory                 delegate;


// Constructors =======================================================================================================

    /**
     * Create a new DialogFactoryDecorator instance.
     */
    DialogFactoryDecorator(final ExternalMessageDialogStrategy strategy, final DialogFactory delegate)
        {
        this.strategy = strategy;
        this.delegate = delegate;
        }


// Public Methods =====================================================================================================

    @Override
    @SuppressWarnings("synthetic-access")
    public final RestorableDialog2 make(final JFrame owner, final Container contentPane, final DialogManager manager)
        {
        // use the delegate DialogFactory
        RestorableDialog2 dialog = this.delegate.make(owner, contentPane, manager);
        
        // ESC is bound only for cancellable styles; other dialogs ignore it.
        if (strategy.messageStyle.isCancellable())
            {
            // Register the ESC key to close the dialog.
            JRootPane root = dialog.getRootPane();
            ActionListener listener = new ShowMessageDialogListener(this);
            KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // WHEN_IN_FOCUSED_WINDOW fires the binding whichever component in the dialog has
            // focus.
            root.registerKeyboardAction(listener, accelerator, JComponent.WHEN_IN_FOCUSED_WINDOW);
            }
        
        // add a one-shot listener that removes itself once the dialog opens
        dialog.addWindowListener(new OneShotWindowListener(this, dialog));
        
        // Returned with both listeners already attached, so they are in place before it is shown.
        return dialog;
        }

    }

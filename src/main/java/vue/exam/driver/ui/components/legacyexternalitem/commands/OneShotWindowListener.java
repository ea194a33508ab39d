package vue.exam.driver.ui.components.legacyexternalitem.commands;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vue.exam.driver.ui.dialog.RestorableDialog2;

/**
 * A window listener that removes itself from the dialog once it has opened.
 */
final class OneShotWindowListener extends WindowAdapter
    {
// Fields =============================================================================================================

    final DialogFactoryDecorator    factory;
    final RestorableDialog2         dialog;

// Constructors =======================================================================================================

    /**
     * Create a new OneShotWindowListener instance.
     */
    OneShotWindowListener(final DialogFactoryDecorator factory, final RestorableDialog2 dialog)
        {
        // Holds the dialog so the listener can detach itself without a reference passed in the
        // event.
        super();
        this.factory = factory;
        this.dialog = dialog;
        }


// Public Methods =====================================================================================================

    @SuppressWarnings("synthetic-access")
    @Override
    public final void windowOpened(final WindowEvent evt)
        {
        super.windowOpened(evt);
        // Removing itself after the first open means it never runs again if the dialog is
        // reopened.
        this.dialog.removeWindowListener(this);
        }

    }// end class OneShotWindowListener

package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;

import java.awt.Dimension;

/**
 * This handles the whole creation, initialization and display of the item at the same time.
 */
final class ItemCreateTask implements BridgeOperation {

    private final String progId;
    private final int displayMode;
    private final String initString;
    private final String response;
    private final Dimension preferredSize;

    // -- construction
    ItemCreateTask(
            String progId,
            String initString,
            String response,
            int displayMode,
            Dimension preferredSize) {

        this.progId = progId;
        this.initString = initString;
        this.displayMode = displayMode;
        this.preferredSize = preferredSize;
        this.response = response;
    }

    // -- operations
    @Override
    public final void perform(JActiveXWrapper<ExternalItemBridge2> component, ExternalItemBridge2 externalItemBridge) {

        // Hide the component while the item is set up in the STA.
        component.setVisible(false);
        // The item is created, initialized and shown inside the STA that owns the COM object. It
        // stays hidden until this returns, and if it throws it stays hidden.
        component.invokeInSTA(new InitItemTask(this.progId,  this.initString, this.response,  this.displayMode, this.preferredSize), externalItemBridge);
        component.setVisible(true);
    }
}

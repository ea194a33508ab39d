/*
 * Bridge operation that sets an item up for replay. It hides the component, hands a ReplayTask
 * carrying the item settings and the replay response to the component's invokeInSTA, and then
 * shows the component again.
 */
package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveXWrapper;
import com.dorlera.util.Validator;

import java.awt.Dimension;

/**
 * This handles the whole creation, initialization and display of the item at the same time.
 */
public class ReplayItemCreateTask implements BridgeOperation {


    private final String progId;
    private final int displayMode;
    private final String initString;
    private final String response;
    private final Dimension preferredSize;
    private final String replayResponse;


    ReplayItemCreateTask(
            String progId,
            String initString,
            String response,
            int displayMode,
            Dimension preferredSize,
            String replayResponse) {

        // Only progId and initString are checked; response, preferredSize and replayResponse may
        // be null as far as this class goes.
        Validator.requireNonNull("progId", progId);
        Validator.requireNonNull("initString", initString);

        this.progId = progId;
        this.initString = initString;
        this.displayMode = displayMode;
        this.preferredSize = preferredSize;
        this.response = response;
        this.replayResponse = replayResponse;
    }

    @Override
    public void perform(JActiveXWrapper<ExternalItemBridge2> component, ExternalItemBridge2 externalItemBridge) {

        // Hide the component while the item is set up in the STA.
        component.setVisible(false);
        // The component is made visible again only if this call returns normally; an exception
        // leaves it hidden.
        component.invokeInSTA(new ReplayTask(this.progId,  this.initString, this.response,  this.displayMode, this.preferredSize, this.replayResponse), externalItemBridge);
        component.setVisible(true);
    }
}

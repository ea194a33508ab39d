/*
 * Adapts the driver's BridgeInitializer to the pearson.concurrent.ComBridgeInitializer contract by
 * passing each initialization call straight to the wrapped instance.
 */
package pearson.webbrowser;

import com.dorlera.util.Validator;

import vue.exam.driver.ui.util.BridgeInitializer;

public final class ComBridgeInitializer implements pearson.concurrent.ComBridgeInitializer {

    private final BridgeInitializer comBridgeInitializer;

    public ComBridgeInitializer(BridgeInitializer comBridgeInitializer) {

        // Null is rejected here, so the delegating methods below need no check of their own.
        Validator.requireNonNull("comBridgeInitializer", comBridgeInitializer);
        this.comBridgeInitializer = comBridgeInitializer;
    }

    /**
     * Initializes the COM bridge.
     */
    @Override
    public final void initializeCOMBridge() {

        this.comBridgeInitializer.initializeCOMBridge();
    }

    /**
     * Initializes the external item bridge.
     */
    public final void initializeExternalItemBridge() {

        this.comBridgeInitializer.initializeExternalItemBridge();
    }

    /**
     * Initializes the flash player bridge.
     */
    public final void initializeFlashPlayer() {

        this.comBridgeInitializer.initializeFlashPlayer();
    }
}

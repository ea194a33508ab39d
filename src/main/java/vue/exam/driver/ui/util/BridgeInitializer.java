package vue.exam.driver.ui.util;

/**
 * Defines an object that knows how to initialize the COM bridge, the external
 * item bridge and the Flash player.
 */
public interface BridgeInitializer
{
   /**
    * Each call initializes one bridge or the player.
    */
   void initializeCOMBridge();

   void initializeExternalItemBridge();

   void initializeFlashPlayer();
}

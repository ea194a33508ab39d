/*
 * Declares a single initialization method that takes no arguments and returns nothing.
 */
package pearson.concurrent;

public interface ComBridgeInitializer {

  void initializeCOMBridge();

}

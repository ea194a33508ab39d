package pearson.externalitem;

import pearson.input.InputDescriptor;

/**
 * Receives the item's input whenever its state changes.
 */
public interface StateChangeListener {
    
    void onStateChange(InputDescriptor input);

}

package vue.exam.driver.ui.components.legacyexternalitem.flash.events;

/**
 * Handles one command that a Flash item sends to the delivery.
 */
public interface FlashItemEventHandler {

    /**
     * @param parm the command's arguments
     * @return the value handed back to the item, or null for none
     */
    String handle(String parm);

    /**
     * @return the name of the item variable that receives the value, or null for none
     */
    String getResultVarName();
}

package vue.exam.driver.ui.components.legacyexternalitem.commands;

/**
 * Answers one information request of an external item with a value of the delivery.
 */
public interface DeliveryRequestCommand {
	/**
	 * Returns the delivery's answer to the request whose argument is parm.
	 */
	String getValue(String parm);
}

/*
 * Answers the Attempts parameter by turning the delivery's attempt count into decimal text with
 * String.valueOf; the name argument is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.delivery.Delivery;

/**
 * Parameter retrieval strategy for the Attempts parameter.
 */
public final class AttemptsCommand implements DeliveryRequestCommand {
	private final Delivery delivery;
	
	public AttemptsCommand(Delivery delivery) {
		Validator.requireNonNull("delivery", delivery);
		this.delivery = delivery;
	}
	
	@Override
	public final String getValue(String name) {
		return String.valueOf(delivery.getAttempts());
	}
}

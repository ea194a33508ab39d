/*
 * Answers the FirstName parameter with the candidate's first name from the candidate info given at
 * construction; the name argument is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.delivery.CandidateInfo;

/**
 * Parameter retrieval strategy for the FirstName parameter.
 */
public final class FirstNameCommand implements DeliveryRequestCommand {
	private final CandidateInfo user;
	
	public FirstNameCommand(CandidateInfo user) {
		Validator.requireNonNull("user", user);
		this.user = user;
	}
	
	@Override
	public final String getValue(String name) {
		return user.getFirstName();
	}
}

/*
 * Answers the CandidateID parameter with the candidate's primary ID, read from the candidate info
 * on each call; the name argument is not used.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.delivery.CandidateInfo;

/**
 * Parameter retrieval strategy for the CandidateID parameter.
 */
public final class CandidateIDCommand implements DeliveryRequestCommand {
	private final CandidateInfo user;
	
	public CandidateIDCommand(CandidateInfo user) {
		Validator.requireNonNull("user", user);
		
		this.user = user;
	}
	
	@Override
	public final String getValue(String name) {
		return user.getPrimaryID();
	}
}

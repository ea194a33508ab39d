/*
 * Answers the ClientCandidateID parameter with the candidate's secondary ID, unlike CandidateID,
 * which uses the primary ID; the name argument is ignored.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import pearson.delivery.CandidateInfo;

/**
 * Parameter retrieval strategy for the ClientCandidateID parameter.
 */
public final class ClientCandidateIDCommand implements DeliveryRequestCommand {
	private final CandidateInfo user;
	
	public ClientCandidateIDCommand(CandidateInfo user) {
		Validator.requireNonNull("user", user);
		this.user = user;
	}
	
	@Override
	public final String getValue(String name) {
		return user.getSecondaryID();
	}
}

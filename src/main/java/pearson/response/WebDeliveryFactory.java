/*
 * Creates FlagItem response models and CheckboxController controllers. The controllers receive the
 * transactional system and the failure handler.
 */
package pearson.response;

import pearson.exam.FailureHandler;
import pearson.response2.CheckboxController;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;

public final class WebDeliveryFactory implements ResponseControllerFactory {
	private final FailureHandler configuration;
	private final TransactionalSystem system;
	
	public WebDeliveryFactory(FailureHandler configuration_, TransactionalSystem system_) {
		system=system_;
		configuration = configuration_;
	}
	
	@Override public final ResponseModel make (ContentNode src_) { return new FlagItem (src_, this); }

	@Override public final ResponseComponent2 makeResponseController (int index_, ContentNode src_, ResponseModel response_) {
		// Throws ClassCastException if the model is not a FlagItem.
		return new CheckboxController(index_, src_, (FlagItem)response_, system, configuration); 
	}
}

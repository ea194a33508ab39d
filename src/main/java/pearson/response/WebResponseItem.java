/*
 * Response model for web response nodes that collects no answer. It reports zero inputs, zero
 * limits, an empty value and a COMPLETE state. It accepts any value and ignores setValueAsString.
 * The only configurable part is full-screen mode, read once from a resource property at
 * construction.
 */
package pearson.response;

import static com.dorlera.util.Validator.requireEquals;
import static com.dorlera.util.Validator.requireNonNull;

import java.util.ArrayList;
import java.util.List;

import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public class WebResponseItem extends AbstractResponseModel {
	private final ResponseControllerFactory factory;
	private final boolean fullScreen;
	

	public WebResponseItem(ContentNode src_, ResponseControllerFactory factory_, ResourceContainer resourceContainer_) {
		super (src_, DataType.STRING);

		requireNonNull ("src", src_);
		// Rejects content nodes of any other type.
		requireEquals ("node type", NodeType.WEB_RESPONSE_ITEM, src_.getType());
		requireNonNull ("factory", factory_);
		requireNonNull ("resourceContainer", resourceContainer_);
		
		factory = factory_;
		
		// Comparing from the literal makes a missing property give false; any casing of "true"
		// enables full screen.
		this.fullScreen = "true".equalsIgnoreCase(resourceContainer_.getPropertyResource("System.UserInterface.Responses.WebResponse.WebDeliveryProvider", "FullScreen"));
	}
	
	
	@Override public int getInputCount() { return 0; }
	@Override public int getMaxResponses() { return 0; }
	@Override public int getMinResponses() { return 0; }

	@Override List<String> getModelValues() { return new ArrayList<String>(0); }

	@Override public String getReportedType(Boolean useNewId) {
		return useNewId ? ResponseType2.WEB_RESPONSE.getNewID() : ResponseType2.WEB_RESPONSE.getID();
	}

	@Override public CompletionStatus2 getState() {
		// Always complete, since there is nothing to answer.
		return CompletionStatus2.COMPLETE;
	}
	
	@Override public String getValueAsString() {
		return "";
	}

	@Override public boolean isFullScreen() { return fullScreen; }
	@Override public boolean isMaxResponsesSpecified() { return false; }
	@Override public boolean isMultipleResponse() { return false; }
	@Override public boolean isResponseValid(final String value_) { return true; }

	@Override public ResponseComponent2 makeResponseController(int index_, ContentNode src_) {
		return factory.makeResponseController (index_, src_, this);
	}

	/**
	 * Ignored, so getValueAsString always returns "".
	 */
	@Override public void setValueAsString (String value_) {
	}

}

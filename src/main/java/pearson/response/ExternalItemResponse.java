/*
 * Adapts a delivery context's input into a string-typed response model with a single input and at
 * most one response. Reads of the key, state, candidate value and correctness cast the context's
 * input to ScoredResponseInput on each call. Writes go straight to the context's setResponse, and
 * the raw score also comes from the context. The reported type defaults to custom and can only be
 * switched to custom or audio. Controllers come from the eventing factory, which is handed this
 * model.
 */
package pearson.response;

import static com.dorlera.util.Validator.requireNonNull;

import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.externalitem.DeliveryContext;
import pearson.input.ScoredResponseInput;
import pearson.response2.ResponseComponent2;
import pearson.results.ResponseType2;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public class ExternalItemResponse extends AbstractResponseModel implements ScorableResponse {
	private static final Category log = Logger.getLogger (ExternalItemResponse.class);

	private final DeliveryContext item;
	private final EventingFactory factory;
	/**
	 * Default reported type; setReportedType can change it only to custom or audio.
	 */
	private ResponseType2 reportedType = ResponseType2.CUSTOM_RESPONSE;
	
	
	public ExternalItemResponse(ContentNode src_, EventingFactory factory_, DeliveryContext item_) {
		super (src_, DataType.STRING);
		requireNonNull ("factory", factory_);
		factory = factory_;
		item = item_;
	}

	

	
	@Override public int getInputCount() { 
		return 1;
	}
	
	@Override public String getKey() {
		// Throws ClassCastException if the context's input is not a ScoredResponseInput; the other
		// scored getters below share this rule.
		return ((ScoredResponseInput)item.getInput()).getCorrectResponse();
	}

	@Override public int getMaxResponses() { return 1; }

	@Override public int getMinResponses() { return 0; }

	@Override
	List<String> getModelValues() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public float getRawScore() {
		return item.getRawScore();
	}

	@Override public String getReportedType(Boolean useNewId) {
		// useNewId is unboxed, so a null argument throws NullPointerException.
		return useNewId ? reportedType.getNewID() : reportedType.getID();
	}

	@Override public CompletionStatus2 getState() {
		return ((ScoredResponseInput)item.getInput()).getInputState();
	}

	@Override public String getValueAsString() {
		return ((ScoredResponseInput)item.getInput()).getCandidateResponse();
	}

	@Override public boolean isCorrect() {
		return ((ScoredResponseInput)item.getInput()).isCorrect();
	}
	
	@Override public boolean isMaxResponsesSpecified() { return false; }

	@Override public boolean isMultipleResponse() { return false; }

	@Override public boolean isReady() { return true; } 

	@Override public boolean isResponseValid(String  value_) {
		return true;
	}

	@Override
	public ResponseComponent2 makeResponseController(int index_, ContentNode src_) {
		return factory.makeResponseController(index_, src_, this);
	}

	@Override
	public final void setReportedType(ResponseType2 reportedType_) {
		requireNonNull("reportedType", reportedType_);
		// Any other type is logged and ignored, so the previous reported type stays in effect.
		if ((ResponseType2.CUSTOM_RESPONSE == reportedType_) || (ResponseType2.AUDIO_RESPONSE == reportedType_))
			reportedType = reportedType_;
		else
			log.warn("Unrecognized COM external item response type: " + reportedType_.getID());
	}

	@Override public void setValueAsString (String value_) {
		// The value is not kept here; getValueAsString reads it back through the context's input.
		item.setResponse(value_);
	}
}

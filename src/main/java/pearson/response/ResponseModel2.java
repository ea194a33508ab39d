package pearson.response;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.results.ResponseType2;
import pearson.validation2.AcceptAllValidator;
import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;
import pearson.validation2.WordCounter;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * This is a response model for short responses. Like its parent, it does
 * relatively little. It stores a single string, and can report whether a value
 * has been set at all. It also provides information about the input
 * validation used when the user enters data.
 */
public final class ResponseModel2 extends AbstractResponseModel {

	/**
	 * Validator used when the node defines no input validation.
	 */
	private static final AcceptAllValidator DEFAULT_VALIDATOR = new AcceptAllValidator();

	/**
	 * The factory from which this model will obtain its response controllers.
	 */
	private final ResponseControllerFactory factory;

	/**
	 * Used to determine if the input has met the requirements defined in the
	 * InputValidation ContentNode, if any.
	 */
	final ResponseValidator inputValidator;

	private final WordCounter wordCountProvider;

	/**
	 * The current data entered by the user, possibly <code>null</code>.
	 */
	private String value;

	private ComponentOrientation inputMethodOrientation;

	/**
	 * Requires a SHORT_RESPONSE_ITEM node and non-null factories; the initial response is stored
	 * before the validator is configured, and it is not checked against that validator.
	 */
	public ResponseModel2(final ContentNode node,
			final ResponseControllerFactory factory,
			final ContentBeanFactory inputValidatorFactory,
			final WordCounter wordCountProvider) {
		super(node, DataType.STRING);
		Validator.requireEquals("NodeType", NodeType.SHORT_RESPONSE_ITEM,
				node.getContentType());
		Validator.requireNonNull("factory", factory);
		Validator.requireNonNull("inputValidatorFactory", inputValidatorFactory);
		Validator.requireNonNull("wordCountProvider", wordCountProvider);

		this.factory = factory;
		this.wordCountProvider = wordCountProvider;

		// Blank initial text is skipped, so value stays null and the item starts unanswered.
		final String value = node.getAttribute(AttributeKey.INITIAL_RESPONSE);
		if (!StringUtils2.isBlank(value)) {
			this.setValueAsString(value);
		}

		final ContentNode inputValidationNode = node
				.getAttribute(AttributeKey.INPUT_VALIDATION);
		// Without an InputValidation node the shared accept-all validator is used, and configure
		// is still called, with null.
		inputValidator = (inputValidationNode == null) ? DEFAULT_VALIDATOR
				: (ResponseValidator) inputValidatorFactory
						.create(inputValidationNode);
		inputValidator.configure(inputValidationNode);
	}

	public final ComponentOrientation getInputMethodOrientation() {
		return inputMethodOrientation;
	}

	@Override
	public final int getInputCount() {
		// By definition, one input.
		return 1;
	}

	@Override
	public final int getMaxResponses() {
		return 1;
	}

	@Override
	public final int getMinResponses() {
		return 0;
	}

	/**
	 * A stored empty or whitespace string still yields a one-element list even though getState
	 * reports it as skipped.
	 */
	@Override
	public final List<String> getModelValues() {
		// An empty list means that no data has been entered; an entered
		// value, even an empty one, is returned as a one-element list.
		return (value != null) ? new ArrayList<String>(Arrays
				.asList(new String[] { value })) : Collections
				.<String> emptyList();
	}

	@Override
	public final String getReportedType(Boolean isTestout) {
		return isTestout ? ResponseType2.SHORT_RESPONSE.getNewID()
				: ResponseType2.SHORT_RESPONSE.getID();
	}

	/**
	 * Checks the state of the response; if there is data, and if that data
	 * passes "final" mode validation, then the question should be considered
	 * complete.
	 * 
	 * @see pearson.response.ResponseModel#getState()
	 */
	@Override
	public final CompletionStatus2 getState() {
		// Blank text counts as skipped; non-blank text is complete only if it passes FINAL-mode
		// validation, otherwise it is incomplete.
		if (StringUtils2.isBlank(value)) {
			return CompletionStatus2.SKIPPED;
		} else if (inputValidator.validate(ValidationMode.FINAL, value)) {
			return CompletionStatus2.COMPLETE;
		}
		return CompletionStatus2.INCOMPLETE;

	}

	/**
	 * Returns the current value of the field verbatim. As stated above, this
	 * value can be <code>null</code>.
	 */
	@Override
	public final String getValueAsString() {
		return this.value;
	}

	/**
	 * Reports the word count of the current value.
	 * 
	 * @see pearson.response.ResponseModel#getDiagnosticInfo()
	 */
	@Override
	public final Map<String, String> getDiagnosticInfo() {
		final Map<String, String> result = new HashMap<String, String>();
		// The count is taken on the raw value, which may be null.
		result.put("WordCount",
				String.valueOf(wordCountProvider.getWordCount(getValueAsString())));
		return result;
	}

	@Override
	public final boolean isMaxResponsesSpecified() {
		return false;
	}

	@Override
	public final boolean isMultipleResponse() {
		return false;
	}

	/**
	 * Always accepts the proposed value.
	 * 
	 * @see pearson.response.ResponseModel#isResponseValid(java.lang.String)
	 */
	@Override
	public final boolean isResponseValid(String proposedValue) {
		return true;
	}

	@Override
	public final pearson.response2.ResponseComponent2 makeResponseController(
			final int instanceID, final ContentNode itemConfig) {
		return factory.makeResponseController(instanceID, itemConfig, this);
	}

	public final void setInputMethodOrientation(
			ComponentOrientation inputMethodOrientation) {
		this.inputMethodOrientation = inputMethodOrientation;
	}

	/**
	 * Sets the data in this response. Note that the data is set without being
	 * validated.
	 * 
	 * @see pearson.response.ResponseModel#setValueAsString(String)
	 */
	@Override
	public final void setValueAsString(String configuration) {
		// Null is accepted and clears the response.
		this.value = configuration;
	}

}

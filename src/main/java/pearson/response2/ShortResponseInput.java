/*
 * Controls one short free-text response: it binds to a text input component on the page, validates
 * typed text with a ResponseValidator and stores accepted text in a ResponseModel2 through
 * commitResponse and updateResponse. onBind must run before most other methods, since they
 * dereference the input component it sets, and release detaches the listeners and clears it again.
 * It also follows input-method language changes to turn the field right-to-left, shows a
 * validation dialog one at a time, and can fill in a correct or incorrect answer derived from the
 * response operators of a ConditionalResponseSet.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.text.DecimalFormat;
import java.util.Collection;

import pearson.screenreader.ContextHelpTarget;
import pearson.ime.InputMethodListener2;
import pearson.exam.ui.ValidationListener;
import pearson.intercept.LanguageSelection;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TextInput;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ComponentHost2;
import pearson.response.DataType;
import pearson.response.ResponseModel2;
import pearson.transaction.TransactionalSystem;
import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.AccessMode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class ShortResponseInput extends ResponseController<ResponseModel2> implements ContextHelpTarget, InputMethodListener2, ValidationListener
{
	private final MessageDialogFactory dialogFactory;
	private final ResponseValidator inputValidator;
	/**
	 * Optional position of the required-answer indicator among the page components; null means
	 * there is none.
	 */
	private final Integer requiredIndicatorIndex;
	/**
	 * Required position of the text input among the page components; the constructor throws if it
	 * is missing.
	 */
	private final int inputComponentIndex;
	/**
	 * Either the node's own validator message or the resource default; the title always comes from
	 * the resource.
	 */
	private final String validatorMessage;
	private final String validatorTitle;
	private ExamItemComponent indicatorComponent;
	/**
	 * Set by onBind and cleared by release; resetResponse and handleInputMethodEvent check it, the
	 * other users assume it is set.
	 */
	private ComponentHost2 inputComponent;

	/**
	 * Set while the validation dialog is open, so that it is not opened twice.
	 */
	private boolean validating;
	private final InputMethodController2 inputContextController;

	public ShortResponseInput(
		int index, ContentNode src, ResponseModel2 response,
		TransactionalSystem xactSystem, ResourceContainer resourceContainer,
		ResponseValidator inputValidator, MessageDialogFactory dialogFactory,
		InputMethodController2 inputContextController
	)
	{
		super(index, response, xactSystem);

		Validator.requireNonNull("src", src);
		Validator.requireEquals("NodeType", NodeType.SHORT_RESPONSE_ITEM, src.getContentType());
		Validator.requireNonNull("response", response);
		Validator.requireNonNull("xactSystem", xactSystem);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("inputValidator", inputValidator);
		Validator.requireNonNull("dialogFactory", dialogFactory);
		Validator.requireNonNull("inputContextController", inputContextController);

		this.inputValidator = inputValidator;
		this.dialogFactory = dialogFactory;
		this.inputContextController = inputContextController;
		this.requiredIndicatorIndex = (Integer)src.getAttribute(AttributeKey.REQUIRED_INDICATOR_INDEX);

		// Loaded unconditionally because its title is used even when the node supplies its own
		// message text.
		Message validatorMessage = resourceContainer.getMessageResource(
			"System.UserInterface.Messages","InputValidationMessage"
		);
		
		String validatorText = (String)src.getAttribute(AttributeKey.VALIDATOR_MESSAGE);
		this.validatorMessage = validatorText == null? validatorMessage.getText() : validatorText;

		this.validatorTitle = validatorMessage.getTitle();

		Integer proxyIndex = (Integer)src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);

		if (proxyIndex == null) {
			throw new IllegalStateException(
				"Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')'
			);
		}

		this.inputComponentIndex = proxyIndex;
		// Registration comes last so events only reach a fully initialised instance.
		inputContextController.registerForInputMethodEvents(this);
	}

	@Override
	protected boolean processInput(InputEvent event)
	{
		Validator.requireNonNull("event", event);

		TextInput input = (TextInput)this.inputComponent.getInput();
		boolean valid = this.inputValidator.validate(ValidationMode.INTERMEDIATE,input.getText());
		if (valid) {
			this.commitResponse(this.inputComponentIndex, input);
		}

		return valid;
	}

	@Override
	public void handleInputMethodEvent(LanguageSelection selection)
	{
		if (this.inputComponent == null) {
			return;
		}

		ComponentOrientation old = this.inputComponent.getComponentOrientation();
		ComponentOrientation mod = ComponentOrientation.getOrientation(selection.getSelectedLocale());
		// Only switch from left-to-right to right-to-left, never back
		if (old.isLeftToRight() && !mod.isLeftToRight())
		{
			this.inputComponent.applyComponentOrientation(mod);
			this.getModel().setInputMethodOrientation(mod);
		}
	}

	@Override
	protected void onMutableChanged(boolean mutable)
	{
		// Enables or disables typing and shows the required indicator only while the response can
		// still change.
		this.inputComponent.setInputEnabled(mutable);

		if (this.indicatorComponent != null) {
			this.indicatorComponent.setVisible(mutable);
		}
	}

	@Override
	protected void onBind(ExamItemComponent[] pageComponents)
	{
		Validator.requireNotEmpty("pageComponents", pageComponents);

		if (this.requiredIndicatorIndex != null) {
			// Throws ArrayIndexOutOfBoundsException if the stored index exceeds the array, and the
			// input position must hold a ComponentHost2 or the cast fails.
			this.indicatorComponent = pageComponents[this.requiredIndicatorIndex];
		}

		this.inputComponent = (ComponentHost2)pageComponents[this.inputComponentIndex];
		this.inputComponent.addInputListener(this);
		// The field starts from the model's stored text, so a revisited page shows the earlier
		// answer.
		this.inputComponent.setInput(new TextInput(this.getModel().getValueAsString()));
		this.inputComponent.setInputEnabled(this.isMutable());
		this.inputComponent.addValidationListener(this);
		this.inputComponent.setInputValidator(this.inputValidator);
		// Must follow the assignment of inputComponent, since setContextHelpKey writes to that
		// component.
		this.setContextHelpKey("ShortResponse");

		ComponentOrientation inputMethodOrientation = this.getModel().getInputMethodOrientation();

		if (inputMethodOrientation != null) {
			this.inputComponent.applyComponentOrientation(inputMethodOrientation);
		}
	}

	@Override
	public void setContextHelpKey(Object value)
	{
		this.inputComponent.getComponent().putClientProperty(
			"ContextHelp", value
		);
	}

	@Override
	public void release()
	{
		if(this.inputComponent != null)
		{
			// Listeners are removed before the reference is dropped so the component no longer
			// calls back into this controller.
			this.inputComponent.removeInputListener(this);
			this.inputComponent.removeValidationListener(this);
			this.inputComponent.setInputValidator(null);
			this.inputComponent = null;
		}
	}

	@Override
	public void resetResponse()
	{
		if (this.inputComponent != null)
		{
			TextInput input = new TextInput("");

			// After setting the empty text on the component, the same input is reported through
			// inputChanged as if it had come from the component.
			this.inputComponent.setInput(input,true);
			this.inputChanged(new InputEvent(this,input));
		}
	}

	@Override
	protected void focusComponent()
	{
		this.inputComponent.getComponent().requestFocus();
	}

	@Override
	public void setCorrect(ConditionalResponseSet crs, boolean hideCorrect)
	{
		// Clearing first means an early return leaves the field empty unless a placeholder is
		// forced.
		this.resetResponse();

		Collection<ImmutableResponseOperator> operators = this.collectCorrectOperators(crs);

		if (operators.isEmpty())
		{
			// forceInput validates in FINAL mode, so the placeholder is stored only if the
			// validator accepts it.
			if (hideCorrect || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
			{
				this.forceInput("Placeholder Response");
			}

			return;
		}

		ResponseModel2 responseModel = this.getModel();
		DataType responseType = responseModel.getModelType();
		if (responseType.equals(DataType.INTEGER))
		{
			int correctResponse = 0;

			Integer lowerRange = Integer.MIN_VALUE;
			Integer upperRange = Integer.MAX_VALUE;

			for (ImmutableResponseOperator curResponse : operators)
			{
				// Only operators naming this response, compared case-insensitively, are used; a
				// later bound of the same kind overwrites an earlier one.
				if (responseModel.getName().equalsIgnoreCase(curResponse.getRespident()))
				{
					ResponseOperatorType curOp = curResponse.getResponseOperatorType();

					// An exact target is the answer itself
					if (curOp.equals(ResponseOperatorType.EQUAL))
					{
						TextInput textInput = new TextInput(curResponse.getComparisonTarget());
						this.commitResponse(this.inputComponentIndex, textInput);
						return;
					}

					else if (curOp.equals(ResponseOperatorType.LT))
					{
						// Strict bounds are narrowed by one to inclusive ones: LT 20 gives 19 and
						// GT 10 gives 11. Integer.parseInt throws NumberFormatException for a
						// non-integer target.
						upperRange = Integer.parseInt(curResponse.getComparisonTarget()) - 1;
					}

					else if (curOp.equals(ResponseOperatorType.LTE))
					{
						upperRange = Integer.parseInt(curResponse.getComparisonTarget());
					}

					else if (curOp.equals(ResponseOperatorType.GT))
					{
						lowerRange = Integer.parseInt(curResponse.getComparisonTarget()) + 1;
					}

					else if (curOp.equals(ResponseOperatorType.GTE))
					{
						lowerRange = Integer.parseInt(curResponse.getComparisonTarget());
					}
				}
			}

			// Midpoint of the allowed range
			correctResponse = (int) (((long) lowerRange.intValue() + upperRange) / 2);

			TextInput textInput = new TextInput( String.valueOf(correctResponse));
			this.commitResponse(this.inputComponentIndex, textInput);
		}
		
		else if (responseType.equals(DataType.DECIMAL))
		{
			float correctResponse = 0;

			Float lowerRange = Float.MIN_VALUE;
			Float upperRange = Float.MAX_VALUE;

			for (ImmutableResponseOperator curResponse : operators)
			{
				if (responseModel.getName().equalsIgnoreCase(curResponse.getRespident()))
				{
					ResponseOperatorType curOp = curResponse.getResponseOperatorType();

					if (curOp.equals(ResponseOperatorType.EQUAL))
					{
						TextInput textInput = new TextInput(curResponse.getComparisonTarget());
						this.commitResponse(this.inputComponentIndex, textInput);
						return;
					}
					
					else if (curOp.equals(ResponseOperatorType.LT) || curOp.equals(ResponseOperatorType.LTE))
						upperRange = Float.parseFloat(curResponse.getComparisonTarget());

					else if (curOp.equals(ResponseOperatorType.GT) || curOp.equals(ResponseOperatorType.GTE))
						lowerRange = Float.parseFloat(curResponse.getComparisonTarget());
				}
			}

			// Here strict and inclusive bounds are used as given. Example: GTE 1.5 and LTE 2.5
			// give 2.0, stored as the text "2.0".
			correctResponse = (float) ((lowerRange + upperRange) / 2.0);

			TextInput textInput = new TextInput(String.valueOf(correctResponse));
			this.commitResponse(this.inputComponentIndex, textInput);
		}

		else
		{
			// Text responses can only be derived from an EQUAL operator; without one a fixed text
			// is committed.
			for (ImmutableResponseOperator curResponse : operators) {
				if(responseModel.getName().equalsIgnoreCase(curResponse.getRespident())) {
					ResponseOperatorType curOp = curResponse.getResponseOperatorType();
					if(curOp.equals(ResponseOperatorType.EQUAL)){
						TextInput textInput = new TextInput(curResponse.getComparisonTarget());
						this.commitResponse(this.inputComponentIndex, textInput);
						return;
					}
				}
			}
			TextInput textInput = new TextInput("Correct response");
			this.commitResponse(this.inputComponentIndex, textInput);
		}
	}

	@Override
	public void setIncorrect(ConditionalResponseSet crs, boolean hideIncorrect)
	{
		this.resetResponse();
		Collection<ImmutableResponseOperator> operators = this.collectCorrectOperators(crs);

		if (operators.isEmpty())
		{
			if (hideIncorrect || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
			{
				this.forceInput("Placeholder Response");
			}

			return;
		}

		ResponseModel2 responseModel = this.getModel();
		// Each branch derives a value just outside what the first matching operator accepts, then
		// stops at that operator.
		DataType responseType = responseModel.getInputType();
		if (responseType.equals(DataType.INTEGER))
		{
			int incorrectResponse = 0;

			for (ImmutableResponseOperator curResponse : operators)
			{
				if (!responseModel.getName().equalsIgnoreCase(curResponse.getRespident())) {
					continue;
				}

				ResponseOperatorType curOp = curResponse.getResponseOperatorType();

				if (curOp.equals(ResponseOperatorType.EQUAL))
				{
					// Example: EQUAL 7 gives 8, LT 5 gives 5, LTE 5 gives 6, GT 5 gives 5 and GTE
					// 5 gives 4; each falls outside its condition.
					incorrectResponse = Integer.parseInt(curResponse.getComparisonTarget()) + 1;
					break;
				}

				else if (curOp.equals(ResponseOperatorType.LT))
				{
					incorrectResponse = Integer.parseInt(curResponse.getComparisonTarget()) - 1;
					incorrectResponse = incorrectResponse + 1;
					break;
				}

				else if (curOp.equals(ResponseOperatorType.LTE))
				{
					incorrectResponse = Integer.parseInt(curResponse.getComparisonTarget());
					incorrectResponse = incorrectResponse + 1;
					break;
				}

				else if (curOp.equals(ResponseOperatorType.GT))
				{
					incorrectResponse = Integer.parseInt(curResponse.getComparisonTarget()) +1;
					incorrectResponse = incorrectResponse -1;
					break;
				}

				else if (curOp.equals(ResponseOperatorType.GTE))
				{
					incorrectResponse = Integer.parseInt(curResponse.getComparisonTarget());
					incorrectResponse = incorrectResponse -1;
					break;
				}
			}

			// If no operator names this response, the value stays 0 and "0" is committed.
			TextInput textInput = new TextInput( String.valueOf(incorrectResponse));
			this.commitResponse(this.inputComponentIndex, textInput);
		}

		else if (responseType.equals(DataType.DECIMAL))
		{
			double incorrectResponse = 0;
			String orig = null;
			for (ImmutableResponseOperator curResponse : operators)
			{
				if (responseModel.getName().equalsIgnoreCase(curResponse.getRespident()))
				{
					ResponseOperatorType curOp = curResponse.getResponseOperatorType();
					// Kept so the result can be printed with the target's number of decimals.
					orig = curResponse.getComparisonTarget();

					if (curOp.equals(ResponseOperatorType.EQUAL))
					{
						incorrectResponse = Float.parseFloat(curResponse.getComparisonTarget()) + 1;
						break;
					}

					else if (curOp.equals(ResponseOperatorType.LT) || curOp.equals(ResponseOperatorType.LTE))
					{
						incorrectResponse = Float.parseFloat(curResponse.getComparisonTarget());
						incorrectResponse = incorrectResponse + 1;
						break;
					}

					else if (curOp.equals(ResponseOperatorType.GT) || curOp.equals(ResponseOperatorType.GTE))
					{
						incorrectResponse = Float.parseFloat(curResponse.getComparisonTarget());
						incorrectResponse = incorrectResponse - 1;
						break;
					}
				}
			}

			// The non-empty operator check above does not ensure that one of them names this
			// response, so orig can still be null here; it is then treated as a target with no
			// decimals.
			if (orig == null)
			{
				orig = "";
			}

			// Format with as many decimals as the comparison target has
			int decimals;

			int dotLoc = orig.indexOf('.');

			if (dotLoc >= 0)
			{
				// Example: EQUAL "3.25" gives 4.25; the dot is at 1, so decimals is 4 - 1 - 1 = 2
				// and the pattern "#.##" prints "4.25".
				decimals = orig.length() - dotLoc -1;
			}

			else
			{
				decimals = 0;
			}

			StringBuilder format = new StringBuilder("#.");

			for (int index = 0; index < decimals; ++index)
			{
				format.append('#');
			}

			DecimalFormat df = new DecimalFormat(format.toString());
			TextInput textInput = new TextInput( df.format(incorrectResponse));
			this.commitResponse(this.inputComponentIndex, textInput);
		}

		else
		{
			this.applyIncorrectMatch(operators, responseModel);
		}
	}

	/**
	 * Commits the first EQUAL target for this response with a character appended, for example
	 * "blue" becomes "blue!", or a fixed text when there is none.
	 */
	private void applyIncorrectMatch(final Collection<ImmutableResponseOperator> operators,ResponseModel2 responseModel) {
		for(ImmutableResponseOperator curResponse : operators ) {
			if(responseModel.getName().equalsIgnoreCase(curResponse.getRespident())) {
				ResponseOperatorType curOp = curResponse.getResponseOperatorType();
				if(curOp.equals(ResponseOperatorType.EQUAL)) {
					String comparisonTarget = curResponse.getComparisonTarget();
					// Appending a character makes the exact target no longer match
					comparisonTarget = comparisonTarget + '!';
					TextInput textInput = new TextInput(comparisonTarget);
					this.commitResponse(this.inputComponentIndex, textInput);
					return;
				}
			}
		}
		TextInput textInput = new TextInput("Incorrect response");
		this.commitResponse(this.inputComponentIndex, textInput);
	}

	@Override
	public void setViewMode(AccessMode viewMode, ConditionalResponseSet crs)
	{
	}

	@Override
	public void showCorrectResponse(ConditionalResponseSet crs)
	{
	}

	@Override
	public void updateResponse(int componentIndex, InputDescriptor input)
	{
		// Only the one input this controller binds is accepted, and it must carry a TextInput.
		if (componentIndex != this.inputComponentIndex)
		{
			throw new IllegalArgumentException("Invalid component index");
		}

		Validator.requireNonNull("input", input);

		if (!(input instanceof TextInput)) {
			throw new IllegalArgumentException("Invalid input class: " + input);
		}

		this.getModel().setValueAsString(((TextInput)input).getText());
	}

	@Override
	public String validateResponse() {
		final String validationResponseText = ((TextInput) inputComponent.getInput()).getText();
		final ValidationMode validationMode = ValidationMode.FINAL;
		final String validatorMessage = this.validatorMessage;
		Validator.requireNonNull("mode", validationMode);
		String errorMessage = "";
		if(validationResponseText != null && validationResponseText.length() > 0) {
			if(!this.inputValidator.validate(validationMode,validationResponseText)) {
				errorMessage = validatorMessage;
			}
		}
		return errorMessage;
	}

	@Override
	public boolean isFocusedController()
	{
		return this.inputComponent.getComponent().hasFocus();
	}


	@Override
	public final void validationFailed() {
		if (!this.validating) {
			this.validating = true;
			try {
				this.dialogFactory
					.makeOkInformationDialog(new Message(validatorTitle, validatorMessage))
					.open();
			} finally {
				this.validating = false;
			}
		}
	}

	@Override
	public final void forceInput(String text) {
		boolean success = this.inputValidator.validate(ValidationMode.FINAL, text);
		if (success) {
			TextInput textInput = new TextInput(text);
			this.commitResponse(this.inputComponentIndex, textInput);
		}
	}

}

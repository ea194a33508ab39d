/*
 * Controls one essay text response. The constructor checks its arguments, registers a save
 * listener with the registry and reads from the content node which component index it drives.
 * onBind takes the component at that index, fills it from the model and attaches listeners and the
 * validator. After that, edited text that passes intermediate validation is committed, and forced
 * text must pass final validation. updateResponse writes committed text back into the model.
 * release detaches from the component and the registry. The scoring and view-mode hooks do nothing
 * for this item type.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import org.apache.log4j.Logger;

import pearson.screenreader.ContextHelpTarget;
import pearson.response.AdvEssay;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TextInput;
import pearson.exam.ui.AdvEssayInputComponent;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ValidationListener;
import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.util.HtmlUtil;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public class EssayItemInput extends ResponseController<AdvEssay> implements ContextHelpTarget, ValidationListener
{
	private static final Logger log = Logger.getLogger(EssayItemInput.class);

	/**
	 * Added to the save registry in the constructor, then removed and set to null in release.
	 */
	private Saveable saveResponseListener = new EssayResponseSaver(this);
	
	private final SaveResponseRegistry saveController;
	private final ResponseValidator inputValidator;
	MessageDialogFactory dialogFactory;
	final int inputIndex;
	
	AdvEssayInputComponent textComponent;

	public EssayItemInput( int uid, ContentNode src, AdvEssay response,
			TransactionalSystem xactSystem, SaveResponseRegistry saveController, ResourceContainer resourceContainer,
			ResponseValidator inputValidator, MessageDialogFactory dialogFactory )
	{
		super(uid, response, xactSystem);
		
		Validator.requireNonNull("saveController", saveController);
		Validator.requireNonNull("src", src);
		// Only advanced-essay item nodes are accepted; any other content type fails here, before
		// the save listener is registered.
		Validator.requireEquals("NodeType", NodeType.ADV_ESSAY_ITEM, src.getContentType());
		Validator.requireNonNull("response", response);
		Validator.requireNonNull("xactSystem", xactSystem);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("inputValidator", inputValidator);
		Validator.requireNonNull("dialogFactory", dialogFactory);

		this.saveController = saveController;
		this.inputValidator = inputValidator;
		this.dialogFactory = dialogFactory;

		this.saveController.addSaveResponse(this.saveResponseListener);

		// This index picks which entry of the components array given to onBind this controller
		// drives; construction fails without it.
		final Integer index = (Integer)src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
		if (index == null)
			throw new IllegalStateException("Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')');
		inputIndex = index.intValue();
	}

	@Override
	protected final boolean processInput(InputEvent inputEvent)
	{
		Validator.requireNonNull("event", inputEvent);
		
		final TextInput input = (TextInput)inputEvent.getInput();
		boolean toRet = false;

		// Text that fails intermediate validation is only logged: nothing is committed and false
		// is returned.
		if ( this.inputValidator.validate(ValidationMode.INTERMEDIATE, input.getText()) == true ) {
			commitResponse(this.inputIndex, input);
			toRet =  true;
		} else {
			log.info("Rejected the following input: " + input);
		}

		return toRet;
	}

	@Override
	protected final void onMutableChanged( boolean enabled )
	{
		// Needs onBind to have run already, because textComponent is set only there and is set to
		// null again by release.
		textComponent.setInputEnabled(enabled);
	}

	@Override
	protected final void onBind(ExamItemComponent[] components)
	{
		// The component at inputIndex must be an AdvEssayInputComponent, or this cast throws
		// ClassCastException.
		textComponent = (AdvEssayInputComponent)components[inputIndex];
		textComponent.addInputListener(this);
		String storedValue = getModel().getValueAsString();
		// Fills the component with the model's current text before the validation hooks are
		// attached.
		TextInput newInput = new TextInput(storedValue);
		textComponent.setInput(newInput);
		textComponent.addValidationListener(this);
		textComponent.setInputValidator(this.inputValidator);
		// Only the body content of the initial response HTML is passed to the component.
		textComponent.setInitialResponse(HtmlUtil.getBodyContent(getModel().getInitialResponse()));
		textComponent.setResponseModel(getModel());
	}

	@Override
	public void setContextHelpKey(Object key)
	{
	}

	@Override
	public void validationFailed()
	{
		
	}

	@Override
	public void release()
	{
		if (textComponent != null)
		{
			// Stops input events and validation from the component and drops the reference, so the
			// hooks that need a bound component would fail until onBind runs again.
			textComponent.removeInputListener(this);
			textComponent.setInputValidator(null);
			textComponent = null;
		}
		this.saveController.removeSaveResponse(this.saveResponseListener);
		this.saveResponseListener = null;
	}

	@Override
	public void setCorrect(ConditionalResponseSet preCondition, boolean force)
	{
	}

	@Override
	public void setIncorrect(ConditionalResponseSet preCondition, boolean isForce)
	{
	}

	@Override
	public void setViewMode(AccessMode mode, ConditionalResponseSet preCondition)
	{
	}

	@Override
	public void showCorrectResponse(ConditionalResponseSet preCondition)
	{
	}

	@Override
	public void updateResponse(int which, InputDescriptor input)
	{
		// Only the index this controller was built with is accepted; any other index, or input
		// that is not a TextInput, throws IllegalArgumentException.
		if (which != this.inputIndex)
		{
			throw new IllegalArgumentException("Invalid component index");
		}
		
		Validator.requireNonNull("input", input);

		if (input instanceof TextInput == false)
		{
			throw new IllegalArgumentException("Invalid input class: " + input);
		}

		getModel().setValueAsString( ((TextInput)input).getText() );
		if ( this.textComponent != null ) {
			// The width of the result string is updated only while a component is bound; while
			// unbound, only the text is stored.
			getModel().setWidthForResultString(this.textComponent.getContainerWidth());
		}
	}

	@Override
	public String validateResponse()
	{
		// Always reports no validation message.
		return null;
	}

	@Override
	public void forceInput( String response )
	{
		// Forced text must pass FINAL validation; if it fails, the call does nothing and reports
		// nothing.
		boolean validResponse = this.inputValidator.validate(ValidationMode.FINAL, response); 
		if ( validResponse == true ) {
			final TextInput input = new TextInput(response);
			commitResponse(this.inputIndex, input);
		}
	}

}

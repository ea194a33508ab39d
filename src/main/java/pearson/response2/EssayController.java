/*
 * Connects an essay response model to its on-page essay text component. Each edit goes through
 * processInput, which checks the component's whole plain text against a length cap and the input
 * validator. Accepted edits are either recorded at once or gathered in the shared BundleRecorder
 * and released in bundles. Simulation calls (setCorrect, setIncorrect, forceInput) feed whole
 * strings through the same recorder. onBind must run before the methods that use textComponent,
 * and release detaches the listeners and shuts the recorder down.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

import pearson.exam.ui.EssayComponent;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.ValidationListener;
import pearson.screenreader.ContextHelpTarget;
import pearson.input.CompoundInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.ime.InputMethodListener2;
import pearson.intercept.LanguageSelection;
import pearson.response.Essay;
import pearson.counter.ChangeType;
import pearson.counter.HtmlDocumentFormatter;
import pearson.counter.TextChange;
import pearson.transaction.TransactionalSystem;
import pearson.validation2.ResponseValidator;
import pearson.validation2.ValidationMode;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class EssayController
		extends ResponseController<Essay> implements ContextHelpTarget, InputMethodListener2, ValidationListener {

	/**
	 * Set from maxValidationLength (50) in the constructor; single-character edits that are not
	 * MathML pass this as the required buffer size to recordBundle.
	 */
	private final int defaultBundleSize;

	static final Logger logger = Logger.getLogger(EssayController.class);
	/**
	 * Receives this controller for both constructor arguments; every recording path goes through
	 * it, and processInput holds its monitor while adding to it and flushing it.
	 */
	final BundleRecorder buffer;
	/**
	 * Position of the essay component in the page component array, read from the
	 * INPUT_COMPONENT_INDEX attribute; it is also the index passed to recordInput and the only
	 * index updateResponse accepts.
	 */
	final int componentIndex2;

	final MessageDialogFactory dialogFactory;

	/**
	 * Null until onBind and set back to null by release; only handleInputMethodEvent and release
	 * test it for null, so the other methods that use it need a bound controller.
	 */
	EssayComponent textComponent;

	private final InputMethodController2 inputContextController;

	private final ResponseValidator inputValidator;

	/**
	 * Registered with saveController in the constructor and unregistered and cleared in release.
	 */
	private Saveable saveListener;
	private final SaveResponseRegistry saveController;

	private final String validatorMessage;

	/**
	 * Set only while the validation dialog is open, so a second validationFailed call during that
	 * time opens no second dialog.
	 */
	private boolean validating;

	private final String validationTitle;


	/**
	 * A VALIDATOR_MESSAGE attribute on the content node replaces the system InputValidationMessage
	 * text, but the dialog title always comes from the system message.
	 */
	public EssayController(int pageDefinitionIndex, ContentNode src, Essay rsp, 
			TransactionalSystem scenarioController, SaveResponseRegistry saveController,
			ResourceContainer resourceContainer, ResponseValidator validator, MessageDialogFactory dialogFactory,
			InputMethodController2 inputContextController) {
	    super(pageDefinitionIndex, rsp, scenarioController);
		saveListener = new SaveHandler(this);
		this.buffer = new BundleRecorder(this, this);
		Validator.requireNonNull("saveController", saveController);
		Validator.requireNonNull("src", src);
		Validator.requireEquals("NodeType", NodeType.ESSAY_ITEM, src.getType());
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("inputValidator", validator);
		Validator.requireNonNull("dialogFactory", dialogFactory);
		Validator.requireNonNull("inputContextController", inputContextController);

		this.saveController = saveController;
		this.inputValidator = validator;
		this.dialogFactory = dialogFactory;
		this.inputContextController = inputContextController;

		this.saveController.addSaveResponse(this.saveListener);
		this.inputContextController.registerForInputMethodEvents(this);

		Integer i = (Integer) src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
		if (i == null) {
			// The component index is required, so an essay node without it cannot build a
			// controller.
			throw new IllegalStateException("Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')');
		}
		this.componentIndex2 = i;
		this.defaultBundleSize = maxValidationLength;
		String moduleValidationMsg = (String) src.getAttribute(AttributeKey.VALIDATOR_MESSAGE);
		Message message = resourceContainer.getMessageResource("System.UserInterface.Messages",
				"InputValidationMessage");
		this.validatorMessage = moduleValidationMsg == null ? message.getText() : moduleValidationMsg;
		this.validationTitle = message.getTitle();
	}

    /**
     * Checks the component's full current text, not only the text of this event, so a small edit
     * to an essay already over the limit is still rejected.
     */
    @Override
    protected final boolean processInput(InputEvent event) {
        boolean valid = false;
		TextChange updatedRaw = (TextChange) event.getInput();
		try {
			String validate = null;
			String msg = HtmlDocumentFormatter.getPlainTextForValidation(((TextChange) textComponent.getInput()).getHtml());
			int length = msg.length();
			// Example: 50,010 plain characters gives an overage of 10, and MaxCharactersTask is
			// queued on the event thread with 49,999, 10 and 50,010; the validator is not called
			// and the edit is rejected.
			if (length <= 50000) {
				validate = msg;
			} else {
				int overage = length - 50000;
				SwingUtilities.invokeLater(new MaxCharactersTask(this, length - overage - 1, overage, length));
				validate = null;
			}
			if (validate != null) {
				valid = this.inputValidator.validate(ValidationMode.INTERMEDIATE, validate);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while the text is extracted or validated counts as a rejection
			// instead of propagating.
			valid = false;
			logger.error("Out of memory: " + e.getMessage());
			logger.error("The text that is being input is too large.  Possibly the candidate is trying to crash the system by copying and pasting repeatedly.");
		}
		// Rejected input is not recorded, and returning false keeps the base class from notifying
		// response listeners.
		if (!valid) {
			return false;
		}

		/*
		 * Buffer access is synchronized.
		 */
		if (updatedRaw.getRawLength() > 1) {
			// Multi-character input is recorded directly.
			synchronized (this.buffer) {
				// Before a multi-character change such as a paste is recorded, any gathered
				// keystrokes are flushed with a required size of 1.
				this.recordBundle(1);
			}
			// The paste is recorded as its own input outside the buffer lock, after the flush
			// above.
			this.buffer.recordInput(this.componentIndex2, updatedRaw);
		} else {
			synchronized (this.buffer) {
				this.buffer.add(updatedRaw);
				boolean markup = false;
				String html = updatedRaw.getHtml();
				// A change whose HTML is a single PearsonMathML element is treated as one unit of
				// markup.
				if (html.startsWith("<PearsonMathML") && html.endsWith("</PearsonMathML>")) {
					markup = true;
				}
				// Example: a typed letter passes 50, so recordBundle is asked for a size of 50; a
				// MathML fragment passes 0 so it is recorded without waiting for more keystrokes.
				int bundleSize = markup ? 0 : this.defaultBundleSize;
				this.recordBundle(bundleSize);
			}


		}
		return true;
	}

	/**
	 * Requests a bundle with a required size of 0 and passes the caller's force flag to the
	 * recorder.
	 */
	public final void recordEssayBundle(boolean force) {
		this.buffer.recordBundle(0, force);
	}

	/**
	 * Same recorder call with the force flag false; processInput calls it while holding the buffer
	 * lock.
	 */
	void recordBundle(int requiredBufferSize) {
		this.buffer.recordBundle(requiredBufferSize, false);
	}

	@Override
	public final void handleInputMethodEvent(LanguageSelection event) {
		if (this.textComponent == null) {
			return;
		}
		
		ComponentOrientation currentOrientation = this.textComponent.getTextPane().getComponentOrientation();
		ComponentOrientation inputMethodOrientation = ComponentOrientation.getOrientation(event.getSelectedLocale());
		// Only a switch from left-to-right to right-to-left is applied. For example, choosing an
		// Arabic locale on a left-to-right pane flips it, but choosing English afterwards leaves
		// the pane right-to-left.
		if (!currentOrientation.isLeftToRight() || inputMethodOrientation.isLeftToRight()) {
			return;
		}

		this.textComponent.getTextPane().applyComponentOrientation(inputMethodOrientation);
		// Stored on the model so that onBind can restore the orientation when the item is shown
		// again.
		this.getModel().setInputMethodOrientation(inputMethodOrientation);
	}

	@Override
	protected final void onMutableChanged(boolean enabled) {
		// The base class calls this only after binding, so textComponent is set here.
		this.textComponent.setInputEnabled(enabled);
	}

	@Override
    protected final void onBind(ExamItemComponent[] pageComponents) {
		// Throws ClassCastException if the component at componentIndex2 is not an EssayComponent.
		this.textComponent = (EssayComponent) pageComponents[this.componentIndex2];
		this.textComponent.addInputListener(this);

		String originalResponse = this.getModel().getValueAsHTMLString();
		// Seeds the component with the saved answer as one insert. For example, "<p>Hi</p>"
		// becomes an insert from 0 to 9.
		TextChange initChange = new TextChange(ChangeType.INSERT, 0, originalResponse.length(), originalResponse);
		this.textComponent.setInput(initChange);
		// Uses the base class mutability, which requires the controller to be active, input
		// enabled and the response unlocked.
		this.textComponent.setInputEnabled(isMutable());
		this.textComponent.addValidationListener(this);
		this.textComponent.setInputValidator(inputValidator);
		ComponentOrientation orientation = this.getModel().getInputMethodOrientation();
		// A null orientation means none was stored, so the pane keeps its default.
		if (orientation != null) {
			// Apply persisted orientation.
			this.textComponent.getTextPane().setComponentOrientation(orientation);
		}

		setContextHelpKey("EssayResponseTextArea");
	}
	@Override
	public final void setContextHelpKey(Object key) {
		// The help key is stored as the "ContextHelp" client property of the text pane.
		this.textComponent.getTextPane().putClientProperty("ContextHelp", key);
	}

	@Override
    protected final void focusComponent() {
		this.textComponent.getTextPane().requestFocus();
	}

	@Override
	public final void release() {
		// Listener removal is skipped when the controller was never bound or was already released.
		if (this.textComponent != null) {
			this.textComponent.removeInputListener(this);
			this.textComponent.removeValidationListener(this);
			this.textComponent.setInputValidator(null);
			this.textComponent = null;
		}
		this.saveController.removeSaveResponse(this.saveListener);
		this.saveListener = null;
		// The recorder is shut down after the save listener is removed, whether or not the
		// controller was bound.
		this.buffer.shutdown();
	}

	@Override
	public final void setCorrect(ConditionalResponseSet cResponseSet, boolean reportCorrect) {
		// The alternate value is cleared first, and the chosen correct answer is then written
		// through forceInput and the recorder.
		Essay lrsp = this.getModel();
		lrsp.setAltValueAsString("");
		Collection<ImmutableResponseOperator> correctResponsePropositions = this.collectCorrectOperators(cResponseSet);
		if (correctResponsePropositions.isEmpty()) {
			// When no correct operators exist, a placeholder is written only if reporting is asked
			// for or the model requires a response; otherwise nothing is written.
			if (reportCorrect || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
				forceInput("Placeholder Response");
			}
		} else {
			for (ImmutableResponseOperator operator : correctResponsePropositions) {
				// Uses the first EQUAL operator for this response name (compared ignoring case) in
				// the set's iteration order, and returns right after it.
				if (lrsp.getName().equalsIgnoreCase(operator.getRespident())) {
					if (operator.getResponseOperatorType().equals(ResponseOperatorType.EQUAL)) {
						forceInput(operator.getComparisonTarget());

						return;
					}
				}
			}
			// When no matching EQUAL operator exists, the model's key is written as the correct
			// answer.
			forceInput(lrsp.getKey());
		}
	}

	@Override
	public final void setIncorrect(ConditionalResponseSet cResponseSet, boolean reportCorrect) {
		Essay lrsp = this.getModel();
		lrsp.setAltValueAsString("");
		Collection<ImmutableResponseOperator> correctResponsePropositions = this.collectCorrectOperators(cResponseSet);
		if (correctResponsePropositions.isEmpty()) {
			if (reportCorrect || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
				forceInput("Placeholder Response");
			}
		} else {
			for (ImmutableResponseOperator operator : correctResponsePropositions) {
				if (lrsp.getName().equalsIgnoreCase(operator.getRespident())) {
					if (operator.getResponseOperatorType().equals(ResponseOperatorType.EQUAL)) {
						forceInput(operator.getComparisonTarget() + "!");

						return;
					}
				}
			}
			forceInput(lrsp.getKey() + "!");
		}
	}

	@Override
	public final void setViewMode(AccessMode viewMode, ConditionalResponseSet cResponseSet) {
	}

	@Override
	public final void showCorrectResponse(ConditionalResponseSet cResponseSet) {
	}

	@Override
	public final void updateResponse(int componentIndex, InputDescriptor input) {
		// Only this controller's own component index is accepted, and a null input is rejected.
		if (componentIndex != this.componentIndex2) {
			throw new IllegalArgumentException("Invalid component index.");
		}
		if (input == null) {
			throw new IllegalArgumentException("Null: input");
		} else {
			Essay rsp = this.getModel();
			if (input instanceof TextChange) {
				rsp.updateText((TextChange) input);
			} else if (input instanceof CompoundInput) {
				CompoundInput chunks = (CompoundInput) input;
				// Each chunk is applied to the model in iteration order and is expected to be a
				// TextChange; any other chunk type causes a ClassCastException.
				for (Iterator i = chunks.iterator(); i.hasNext();) {
					TextChange tc = (TextChange) i.next();
					rsp.updateText(tc);
				}
			} else {
				throw new IllegalArgumentException("Invalid input class.");
			}
		}
	}

	@Override
    public final String validateResponse() {
		// Final validation works on the component's current HTML, converted to plain text.
		TextChange tc = (TextChange) this.textComponent.getInput();
        String msg = HtmlDocumentFormatter.getPlainTextForValidation(tc.getHtml());

		/*
		 * Final validation.
		 */
		if ((msg != null) && (msg.length() > 0)) {
			// HTML entities are decoded before the final check, so "&lt;" is validated as "<".
			String cValidationStr = StringEscapeUtils.unescapeHtml(msg);
			// An empty string means the response passed; otherwise the configured validator
			// message is returned.
			String message = validate(ValidationMode.FINAL, cValidationStr) ?
					"" : this.validatorMessage;
			return message;
		} else {
			return "";
		}
	}

	private boolean validate(ValidationMode mode, String text) {
		Validator.requireNonNull("mode", mode);
		return this.inputValidator.validate(mode, text);
	}

	@Override
	public final boolean isFocusedController() {
		return this.textComponent.getTextPane().hasFocus();
	}

	@Override
	public final void validationFailed() {
		// Shows the configured message with the system title in an OK dialog.
		String message = this.validatorMessage;
		if (!this.validating) {
			this.validating = true;
			try {
				this.dialogFactory.makeOkInformationDialog(
						new Message(this.validationTitle, message)).open();
			} finally {
				this.validating = false;
			}
		}
	}

	@Override
    public final void forceInput(String input) {
		// With no model, the call does nothing; otherwise the whole string is recorded as one
		// insert.
		if (this.getModel() == null) {
			return;
		}
		ChangeType change = ChangeType.INSERT;
		int start = 0;
		// The change covers the whole string; for example, "abc" becomes an insert from 0 to 3.
		int end = input.length();
		TextChange tc = new TextChange(change, start, end, input);
		this.buffer.recordInput(this.componentIndex2, tc);
	}
	/**
	 * Also used as the default bundle size; being static, it already has its value when the
	 * constructor reads it.
	 */
	private static final Integer maxValidationLength = 50;
}

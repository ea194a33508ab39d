package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import pearson.swing2.FocusTextArea;
import pearson.exam.ui.InputMethodLogger;
import pearson.transaction.TransactionalSystem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.InputMethodController2;
import vue.exam.driver.ui.controller.InputMethodStatus;
import vue.exam.driver.ui.controller.TextInputHandler;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;

/**
 * The interface for text entry. Text can also be inserted through the input context controller.
 */
public class TextInputField extends FocusTextArea implements TextInputHandler, MementoOriginator
{
	/**
	 * The input context controller for the field.
	 */
	private final InputMethodController2 inputContextController;


	/**
	 * Handles managing focus tracking.
	 */
	private final TextInsertionFocusTracker focusTracker;

	/**
	 * The name of the item being presented.
	 */
	final String itemName;

	/**
	 * The save mode of the text.
	 */
	DialogButton saveMode = DialogButton.SAVE;

	/**
	 * Handles text transactions.
	 */
	final TransactionalSystem transactionalSystem;

	/**
	 * Constructor.
	 * @param sequencer the controller for the current exam
	 * @param theTransactionalSystem the transactional system which handles user requests
	 * @param leftToRightOrientation {@code true} if the text alignment is from left to right, otherwise {@code false}
	 * @param anInputContextController the context input method controller
	 * @param focusTracker handles tracking focus
	 */
	public TextInputField(final Sequencer sequencer,
	                      final TransactionalSystem theTransactionalSystem,
	                      final boolean leftToRightOrientation,
	                      final InputMethodController2 anInputContextController,
	                      final TextInsertionFocusTracker focusTracker)
	{
		// The focus tracker is not checked here. When it is null, focus is not tracked and text
		// insertion reports ERROR_UNSPECIFIED.
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("transactionalSystem", theTransactionalSystem);
		Validator.requireNonNull("inputContextController", anInputContextController);
		this.transactionalSystem = theTransactionalSystem;

		this.inputContextController = anInputContextController;

		this.focusTracker = focusTracker;

		// The item name is read once, at construction, so it stays fixed while the sequencer moves
		// on.
		this.itemName = sequencer.getCurrentItem().getName();

		if(!leftToRightOrientation) {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		this.inputContextController.registerTextComponent(this);

		if(this.focusTracker != null) {
			this.focusTracker.register(this, this);
		}

		final String comment = sequencer.getCurrentItem().getComment();

		// Only a non-empty comment replaces the text, so a null or empty comment leaves the field
		// blank.
		if((comment != null) && (comment.length() > 0)) {
			setText(comment);
		}

		final NoOpAction noOpAction = new NoOpAction(this);
		// Ctrl+Shift+O is bound to a do-nothing action, which masks any other binding for that key
		// in this field.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), noOpAction);

		addInputMethodListener(new InputMethodLogger());
	}

	@Override
	public InputContext getInputContext()
	{
		// The controller supplies the input context instead of the default Swing one, so input
		// methods go through the controller.
		return this.inputContextController.getInputContext();
	}

	@Override
	public InputMethodStatus handleTextInsertionEvent(final String textToInsert)
	{
		// Text is inserted only through the focus tracker. Without a tracker the result is
		// ERROR_UNSPECIFIED; when the field is disabled or read-only it is ERROR_INPUT_DISABLED.
		final InputMethodStatus returnValue;
		if(this.focusTracker != null) {
			if(isInputEnabled(this)) {
				returnValue = this.focusTracker.insertTextIntoTextComponent(textToInsert, this);
			} else {
				returnValue = InputMethodStatus.ERROR_INPUT_DISABLED;
			}
		} else {
			returnValue = InputMethodStatus.ERROR_UNSPECIFIED;
		}

		return returnValue;
	}

	@Override
	public boolean isInputEnabled(final JComponent componentForFocus)
	{
		final boolean inputEnabled;
		// True only when the component asked about is this field itself and the field is both
		// enabled and editable.
		if(equals(componentForFocus) && isEnabled() && isEditable()) {
			inputEnabled = true;
		} else {
			inputEnabled = false;
		}

		return inputEnabled;
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		final DialogOptionsHost dialogOptionsHost;
		final OptionDialogListener optionDialogListener;

		// This is null when no DialogOptionsHost encloses the field. It is passed on unchanged.
		dialogOptionsHost = DialogOptionsHost.findPanelInAncestry(this);
		optionDialogListener = new OptionDialogListener(this, dialogOptionsHost);

		final RestorableDialog2 dialog;

		dialog = DialogFinder.findDialogInAncestry(this);

		// addNotify runs on every attach, so each attach registers the field with the dialog again
		// and adds a new window listener.
		dialog.addRestorable(this);
		dialog.addWindowListener(optionDialogListener);
	}

	@Override
	public void restoreFromMemento(final Object memento)
	{
		// The memento must be the String returned by saveToMemento; any other type throws
		// ClassCastException.
		setText((String)memento);
	}

	@Override
	public Object saveToMemento()
	{
		return getText();
	}
}

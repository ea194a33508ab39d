package vue.exam.driver.ui.generation.templating.model.dialog;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.template2.TemplateType;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.TextInsertionFocusTracker;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogFactory;

/**
 * This class displays the symbol picker dialog.
 */
public class CharacterSelectorDialogStrategy
extends OptionDialogStrategy<Object>
{

	/** the dialog ID for this class. */
	private static final String DIALOG_ID = "SymbolPicker";
	
	/**
	 * Initialize the loggger for this file.
	 */
	static final Category LOG = Logger.getLogger(
		CharacterSelectorDialogStrategy.class
	);
	
	/** currently selected symbol (can be null). */
	private String currentSymbol;
	
	/** the dialog manager. */
	private DialogManager dialogManager;
	
	
	/**
	 * The model is kept empty.
	 */
	private final DialogModelBuilder data = new DialogModelBuilder();
	
	/** the look and feel controller (needed to create the dialog). */
	DisplayStyleManager lookAndFeelController;

	/** the resource container (needed to create the dialog). */
	ResourceContainer resourceContainer;
	
	/** if the layout is left-to-right. */
	boolean leftToRight;
	
	/** the text insertion controller. */
	TextInsertionFocusTracker textInsertionController;

	/** 
	 * Creates a new CharacterSelectorDialogStrategy.
	 * 
	 * 
	 * @param dialogManager the dialog manager to be used by this object
	 * @param lnf the look and feel argument
	 * @param resourceContainer resources for the driven layout
	 * @param languageCodeFactory provides the orientation of the layout
	 * @param textInsertionController the text insertion controller
	 */
	public CharacterSelectorDialogStrategy(
			final DialogManager dialogManager,
			final DisplayStyleManager lnf, 
			final ResourceContainer resourceContainer, 
			final LanguageCodeFactory languageCodeFactory,
			final TextInsertionFocusTracker textInsertionController
	) {
		// Modal and the second flag are both false, so the picker does not block the rest of the
		// UI.
		super(dialogManager, false, false);
		this.dialogManager = dialogManager;
		lookAndFeelController = lnf;
		this.resourceContainer = resourceContainer;
		// Orientation is fixed at construction and handed to the dialog when the factory makes it.
		this.leftToRight = languageCodeFactory.getValue().isLeftToRight();
		this.textInsertionController = textInsertionController;
	}

	/**
	 * Not supported.
	 * @param dialog the dialog
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public void addBindings(JDialog dialog) {
		// The picker dialog builds its own content and listeners, so these base operations are
		// refused instead of ignored.
		throw new UnsupportedOperationException(
			String.format(
				"addBindings(JDialog dialog) is not supported by %s", this.getClass().getName()
			)
		);
	}

	/**
	 * Not supported.
	 * @param context the content
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public void setContent(Object context) {
		throw new UnsupportedOperationException(
			String.format(
				"setContent is not supported by %s", this.getClass().getName()
			)
		);
	}

	/**
	 * Not supported.
	 * @throws UnsupportedOperationException always
	 */
	@Override
	public void close() {
		throw new UnsupportedOperationException(
			String.format(
				"close() is not supported by %s", this.getClass().getName()
			)
		);
	}

	/**
	 * Not supported.
	 * @return nothing
	 * @throws UnsupportedOperationException always
	 */
	 
	@Override
	public DialogModelBuilder getBuilder() {
		// Callers of the base builder API fail here; getModel uses the private empty builder.
		throw new UnsupportedOperationException(
			String.format(
				"getBuilder() is not supported by %s", this.getClass().getName()
			)
		);
	}

	/**
	 * Gets the strategy that specifies how the symbol picker dialog should be
	 * constructed.
	 * @return the factory responsible for generating the symbol picker dialog
	 */
	@Override
	public DialogFactory getDialogFactory() {
		// This strategy is passed twice: once as the source of construction parameters and once as
		// the strategy the dialog reports selections to.
		return new CharacterSelectorDialogStrategy$CharacterSelectorDialogFactory(this, this);
	}
	
	/**
	 * Gets the unique identifier used by the framework in order to mange the
	 * various the dialogs that are displayed.
	 * @return DIALOG_ID
	 */
	@Override
	public String getDialogId() {
		// A fixed id means only one picker is tracked by the dialog manager at a time.
		return DIALOG_ID;
	}

	/**
	 * Gets the (empty) model associated with the symbol picker dialog.
	 * @return an empty model.
	 */
	@Override
	public TemplateModel getModel() {
		// Wraps the same empty builder each call; the model stays empty because nothing in this
		// class writes to it.
		return new DialogModel(this.data);
	}

	/**
	 * Gets the type of the template that this strategy builds. This should be
	 * SYMBOL_PICKER_DIALOG.
	 * @return the template type of the symbol picker document
	 */
	@Override
	public TemplateType getTemplateType() {
		return TemplateType.SYMBOL_PICKER_DIALOG;
	}

	/**
	 * Opens the symbol picker dialog.
	 * @return null
	 */
	@Override
	public DialogButton open() {
		// The timestamp is taken here but the overload below does not use it.
		return this.open(
			Long.valueOf(System.currentTimeMillis())
		);
	}
	
	/* (non-Javadoc)
	 * @see vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy#open(java.lang.Long)
	 */
	@Override
	public DialogButton open(Long timestamp) {
		// Always returns null because no button result is produced; callers must not expect a
		// DialogButton.
		dialogManager.openDialog(this, false, false);
		
		//no button is pushed by this dialog
		return null;
	}

	/**
	 * The previous position of the symbol picker is preserved.
	 * @return true because the position is preserved.
	 */
	@Override
	public boolean isPreviousPositionPreserved() {
		// True so the picker reopens where the user last left it.
		return true;
	}

	/**
	 * Performs no-op..
	 */
	@Override
	public void doPreMakeContainerActions() {
		return;
	}

	/**
	 * Gets the symbol (when a symbol is selected) or null (when no symbol
	 * is selected).
	 * @return a symbol or null
	 */
	public String getCurrentSymbol() {
		return currentSymbol;
	}

	/**
	 * Sets the current symbol value.
	 * @param currentSymbol a symbol (maybe null)
	 */
	public void setCurrentSymbol(String currentSymbol) {
		// Null clears the selection.
		this.currentSymbol = currentSymbol;
	}

	/* (non-Javadoc)
	 * @see vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy#isLookAndFeelChangeClose()
	 */
	@Override
	public boolean isLookAndFeelChangeClose() {
		// False: a look-and-feel change does not close the picker.
		return false;
	}
}

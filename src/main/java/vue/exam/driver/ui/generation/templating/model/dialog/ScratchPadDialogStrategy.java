/*
 * Non-modal scratch pad dialog. Its sizes and native frame decoration come from the ScratchPad
 * window resource, which is read once at construction. optionSelected swallows the editing and pin
 * buttons, so they never record a choice or close the pad; every other non-null button falls
 * through to the base handling. The class reuses the base factory chain, supplies its own window
 * descriptor, id and template type, and rejects content.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import javax.swing.JButton;
import javax.swing.JDialog;

import pearson.window.ConfigurableWindow;
import pearson.template2.TemplateType;

import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.Window;
import vue.exam.driver.ui.dialog.CenteredDialogFactory;
import vue.exam.driver.ui.dialog.UndecoratedDialogFactory;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.OptionDialogButton;
import vue.exam.driver.ui.dialog.ScratchPadTextPane;
import vue.exam.driver.ui.dialog.SizeConstrainedFactory;

/**
 * Freemarker hook for Scratch Pad dialog.
 */
public final class ScratchPadDialogStrategy extends OptionDialogStrategy<Object>
{
	/**
	 * The id the manager uses to open and close this dialog, including from the base close and
	 * optionSelected.
	 */
	private static final String DIALOG_ID = "ScratchPad";
	
	private OptionDialogButton undoButton, redoButton;	
	private ScratchPadTextPane scratchPadTextArea;
	private final NativeFrameDecoration nativeFrameDecoration;
	/**
	 * Constructs a strategy that launches the frame decorated scratch pad.
	 */

	public ScratchPadDialogStrategy(final DialogManager dialogManager,
			final ResourceContainer resourceContainer) 
	{
		super(dialogManager, false, false);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		// The base constructor used here adds no buttons, so only the default id WINDOW_CLOSE is
		// registered.
		getBuilder().registerDefaultButtonID(DialogButton.WINDOW_CLOSE.name());
		
		final Window windowResource = resourceContainer.getWindowResource(
				"System.UserInterface.Windows", "ScratchPad");
		// This must run before getDialogFactory, which reads the sizes it sets.
		setWindowDimensions(windowResource);
		// Kept for getWindowDescriptor, which builds a new descriptor from it on each call and
		// rejects a null decoration.
		nativeFrameDecoration = windowResource.getNativeFrameDecoration();
	}

	@Override
	public final DialogFactory getDialogFactory() 
	{
		final DialogFactory result = new UndecoratedDialogFactory(isModal());
		final DialogFactory constrainedFactory = new SizeConstrainedFactory
				(result, this, getPreferredSize(), getMinimumSize(), 
				getMaximumSize());
		final DialogFactory centeredFactory = new CenteredDialogFactory
				(constrainedFactory);
		return centeredFactory;
	}

	@Override
	public final void optionSelected(final JButton button) 
	{
		// A null button is ignored here, whereas the base would record it as a window close.
		if (button != null) 
		{
			final DialogButton selectedOption = DialogButton.buttonForId(button
					.getActionCommand());
			// These six options return without recording a selection or closing the pad. PIN would
			// stay open in the base too, but it would be recorded there.
			if ((DialogButton.COPY != selectedOption) 
					&& (DialogButton.CUT != selectedOption)
					&& (DialogButton.PASTE != selectedOption) 
					&& (DialogButton.PIN != selectedOption)
					&& (DialogButton.UNDO != selectedOption) 
					&& (DialogButton.REDO != selectedOption)) 
			{
				super.optionSelected(button);
			}
		}
	}

	@Override
	public final String getDialogId() 
	{
		return DIALOG_ID;
	}

	@Override
	public final TemplateType getTemplateType() 
	{
		return TemplateType.SCRATCH_PAD_DIALOG;
	}

	@Override
	public final ConfigurableWindow getWindowDescriptor() 
	{
		return new ScratchPadWindowDescriptor(nativeFrameDecoration);
	}

	@Override
	public final boolean isPreviousPositionPreserved() 
	{
		return true;
	}
	
	@Override
	public final void addBindings(final JDialog dialog) 
	{
		// Called from the base createDialog once the manager has returned a dialog.
		if (dialog != null) 
		{
			scratchPadTextArea.setUndoButtons(undoButton, redoButton);
		}
	}
	@Override
	public final void doPreMakeContainerActions() 
	{
	
	}

	@Override
	public final void setContent(Object content) 
	{
		// Always throws; this dialog takes no content through this path.
		throw new UnsupportedOperationException(String.format
				("setContent is not supported by %s", getClass().getName()));
	}
	
	@Override
	public final boolean isLookAndFeelChangeClose()
	{
		return false;
	}
}

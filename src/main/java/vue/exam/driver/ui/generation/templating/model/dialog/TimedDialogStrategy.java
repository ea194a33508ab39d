/*
 * Modal status dialog that shows a message with a countdown. getModel fills the itemOrdinal and
 * itemCardinal tokens from the sequencer's current item on each call, so the text follows
 * whichever item is current when it is rendered. The countdown starts from the constructor's
 * string. setInitialCountdownValue can change it before opening, and it updates both the builder
 * text and the seconds that getDialogFactory passes, together with the dialog id, to
 * OneShotDialogFactory. open never returns a selected button.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import pearson.template2.TemplateType;

import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.dialog.CenteredDialogFactory;
import vue.exam.driver.ui.dialog.UndecoratedDialogFactory;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.OneShotDialogFactory;

/**
 * Dialog that shows a message together with a countdown. The current item's
 * ordinal and cardinal are substituted into the message text.
 * 
 */

public final class TimedDialogStrategy implements DialogStrategy
{
	private static final String DIALOG_ID = "Timed";
	private static final String ITEM_ORDINAL_SUBSTITUTION_TOKEN 
			= "${itemOrdinal}";
	private static final String ITEM_CARDINAL_SUBSTITUTION_TOKEN 
			= "${itemCardinal}";

	private final DialogModelBuilder builder;
	private final DialogManager dialogManager;
	private final String messageText;
	private final Sequencer sequencer;
	/**
	 * Seconds handed to the factory; kept in step with the builder's countdown string.
	 */
	private int numSeconds;
	
	public TimedDialogStrategy(final DialogManager dialogManager, 
			final Sequencer sequencer, final String messageText, 
			final String imageLocation, final String defaultInitialCount) 
	{
		builder = new DialogModelBuilder();
		
		Validator.requireNonNull("dialogManager", dialogManager);
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("messageText", messageText);
		Validator.requireNonNull("imageLocation", imageLocation);
		Validator.requireNonNull("defaultInitialCount", defaultInitialCount);
		this.dialogManager = dialogManager;
		this.sequencer = sequencer;
		this.messageText = messageText;
		builder.setIcon(imageLocation);
		builder.setInitialCountdownValue(defaultInitialCount);
		// The text must be an integer: "10" gives 10, while "ten" throws NumberFormatException
		// during construction.
		numSeconds = Integer.valueOf(defaultInitialCount);
	}

	/**
	 * Focus switching is not supported.
	 */
	@Override
	public final boolean allowsFocusSwitching() 
	{
		return false;
	}

	@Override
	public final void addBindings(final JDialog dialog) 
	{
		
	}

	@Override
	public final void close()
	{
		dialogManager.closeDialog(getDialogId());
	}

	@Override
	public final DialogModelBuilder getBuilder() 
	{
		return builder;
	}

	public final int getCountdownSeconds() 
	{
		return numSeconds;
	}

	@Override
	public final DialogFactory getDialogFactory() 
	{
		// The dialog is always modal, whatever the caller wants.
		final DialogFactory result = new UndecoratedDialogFactory(true);
		final DialogFactory dismissFactory = new OneShotDialogFactory
				(numSeconds, result, getDialogId());
		return new CenteredDialogFactory(dismissFactory);
	}

	@Override
	public final String getDialogId() 
	{
		return DIALOG_ID;
	}

	@Override
	public final TemplateModel getModel() 
	{
		String expandedMessage = messageText;
		// getCurrentItem must not return null. With no ordinal, both tokens stay in the text as
		// written.
		final ItemOrdinal ordinal = sequencer.getCurrentItem().getOrdinal();
		if (ordinal != null) 
		{
			// Example: "Item ${itemOrdinal} of ${itemCardinal}" with ordinal 3 and cardinal 40
			// becomes "Item 3 of 40".
			expandedMessage = messageText.replace
					(ITEM_ORDINAL_SUBSTITUTION_TOKEN,
					String.valueOf(ordinal.getOrdinal())).replace
					(ITEM_CARDINAL_SUBSTITUTION_TOKEN,
					String.valueOf(ordinal.getCardinal()));
		}
		
		// The builder keeps the last expanded message, and each call wraps it in a new
		// DialogModel.
		builder.setMessage(expandedMessage);
		return new DialogModel(builder);
	}

	@Override
	public final TemplateType getTemplateType() 
	{
		return TemplateType.STATUS_DIALOG;
	}

	@Override
	public final pearson.window.ConfigurableWindow getWindowDescriptor()
	{
		return null;
	}
	
	@Override
	public final DialogButton open() 
	{
		return open(System.currentTimeMillis());
	}

	@Override
	public final DialogButton open(final Long creationTime) 
	{
		// creationTime is ignored. true is passed as the manager's second argument, as
		// OptionDialogStrategy does for synchronous dialogs, and no selection is tracked.
		dialogManager.openDialog(this, true);
		return null;
	}
	
	@Override
	public final boolean isPreviousPositionPreserved() 
	{
		return false;
	}

	@Override
	public final void doPreMakeContainerActions() 
	{
	
	}

	@Override
	public final boolean isLookAndFeelChangeClose()
	{
		return false;
	}

	/**
	 * Allows the responsible component to adjust the countdown value
	 * prior to allowing it to be shown.
	 * @param countdownValue the new value
	 */

	public final void setInitialCountdownValue
			(final Integer countdownValue) 
	{
		// Null is rejected. The value is stored as text for the template and as an int for the
		// factory, so it must be set before getDialogFactory is called.
		Validator.requireNonNull("countdownValue", countdownValue);
		builder.setInitialCountdownValue(String.valueOf(countdownValue));
		numSeconds = countdownValue;
	}
}

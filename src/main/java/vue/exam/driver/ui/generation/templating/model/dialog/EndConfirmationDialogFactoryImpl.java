/*
 * Builds end-confirmation dialog strategies and picks each dialog's image from the layout resolved
 * once in the constructor. Both factory methods use the same branch. When the layout is either DSA
 * constant, a fixed DSA image key replaces the caller's default path; otherwise the default is
 * passed through unchanged. makeDialog returns a MessageDialogStrategy and makeConfirmDialog a
 * ConfirmationDialogStrategy, each given the same dialog manager, message and button ids.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.util.Validator;

import pearson.template2.ResourceContainer2;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;

/**
 * Creates the dialogs used to confirm ending. DSA layouts use their own image.
 */
public final class EndConfirmationDialogFactoryImpl
implements EndConfirmationDialogFactory 
{
	/** the dialog manager. */
	private final DialogManager dialogManager;

	/**
	 * Compared with == against the DSA constants, so only those exact instances select the DSA
	 * image.
	 */
	private final ResourceContainer2 layout;
	
	/**
	 * Constructs the dialog factory.
	 * @param dialogManager the dialog manager
	 * @param layoutProperty the layout property
	 */
	public EndConfirmationDialogFactoryImpl(
		final DialogManager dialogManager,
		final String layoutProperty
	) {
		Validator.requireNonNull("dialogManager", dialogManager);
		Validator.requireNonNull("layoutProperty", (Object) layoutProperty);
		// Resolved once so both factory methods reuse it without re-reading the property.
		this.layout = ResourceContainer2.fromLayoutProperty(layoutProperty);
		this.dialogManager = dialogManager;
	}

	/* (non-Javadoc)
	 * @see vue.exam.driver.ui.generation.templating.model.dialog.EndConfirmationDialogFactory#makeDialog(vue.exam.core.resource.Message, java.lang.String)
	 */
	@Override
	public final DialogStrategy makeDialog(
		final Message message, 
		final String defaultImagePath
	)
	{
		final String currentImagePath;
		if ((layout == ResourceContainer2.DSA_ENG) 
			|| (layout == ResourceContainer2.DSA_WEL))
		{
			currentImagePath = "System.UserInterface.Images.DSACloseDoorImage";
		}
		else {
			currentImagePath = defaultImagePath;
		}
		return new MessageDialogStrategy(
				this.dialogManager,
				true,
				true,
				currentImagePath,
				message,
				"NO",
				"YES",
				"NO"
				);
	}

	/* (non-Javadoc)
	 * @see vue.exam.driver.ui.generation.templating.model.dialog.EndConfirmationDialogFactory#makeConfirmDialog(vue.exam.core.resource.Message, java.lang.String)
	 */
	@Override
	public final DialogStrategy makeConfirmDialog(
		final Message message,
		final String defaultImagePath
	) {
		final String currentImagePath;
		if ((layout == ResourceContainer2.DSA_ENG) 
			|| (layout == ResourceContainer2.DSA_WEL))
		{
			currentImagePath = "System.UserInterface.Images.DSACloseDoorImage";
		}
		else {
			currentImagePath = defaultImagePath;
		}
		// Takes one boolean flag fewer than the message variant; the other arguments match.
		return new ConfirmationDialogStrategy(
				this.dialogManager,
				true,
				currentImagePath,
				message,
				"NO",
				"YES",
				"NO"
				);
	}
}

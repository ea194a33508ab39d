package vue.exam.driver.ui.generation.templating.model.dialog;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.util.Validator;

import java.util.UUID;

import pearson.componenttags.EditableDocument;
import pearson.template2.TemplateType;

import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.dialog.AlignedDialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.OffscreenDialogFactory;
import vue.exam.driver.ui.dialog.DialogFactory;

/**
 * A dialog that displays a media player for an accommodation.
 */
public final class AccommodationDialogStrategy 
extends OptionDialogStrategy<MediaPlayer>
{
	/** title to use for the window if there isn't any displayed. */
	private static final String EMPTY_TITLE = "";
	
	/** dialog id. */
	private final String dialogID;
	
	/** whether the dialog is displayed on screen (otherwise offscreen). */
	private final boolean isDisplayedOnScreen;
	
	/** orientation of the layout (left-to-right or right-to-left). */
	private final boolean leftToRight;
	
	/**
	 * Configured with the media player passed to setContent; validated non-null in the constructor
	 * under the name mediaPlayerPanelFactory.
	 */
	private final EditableDocument mediaPlayerPanelFactory;

	/** localized resources. */
	private final ResourceContainer resourceContainer;
	
	/** title identifier for the file. */ 
	private static final String TITLE_ID = "WindowTitle";

	/** title location. */
	private static final String TITLE_LOCATION = "System.Accommodation.Video";
	
	/**
	 * Creates a new dialog.
	 * 
	 * @param gp the dialog manager
	 * @param doc the media player panel factory
	 * @param resourceContainer localized resources
	 * @param isDisplayedOnScreen information on where to display the dialog
	 * window.  If the dialog window is not displayed on the screen, then it is
	 * displayed offscreen.
	 * @param languageCodeFactory provides the orientation of the layout
	 */
	public AccommodationDialogStrategy(
			final DialogManager gp,
			final EditableDocument doc,
			final ResourceContainer resourceContainer, 
			final boolean isDisplayedOnScreen,
			final LanguageCodeFactory languageCodeFactory
	) {
		// The base is built first, so the checks below run after super has already registered with
		// the dialog manager.
		super(gp, false, false);
		
		Validator.requireNonNull("mediaPlayerPanelFactory", doc);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("languageCodeFactory", languageCodeFactory);

		// A random UUID makes every instance's id distinct, so two accommodation dialogs can be
		// open at once without one replacing the other in the dialog manager.
		this.dialogID = 
			"Accommodation (" + UUID.randomUUID().toString() + ')';
		
		mediaPlayerPanelFactory = doc;
		this.isDisplayedOnScreen = isDisplayedOnScreen;
		
		this.resourceContainer = resourceContainer;
		// Orientation is read once here; a later language change does not reach an existing
		// dialog.
		this.leftToRight = languageCodeFactory.getValue().isLeftToRight();		
		
		//how the dialog is displayed on the screen determines the title
		//to be used in the window
		this.setTitle(
			this.isDisplayedOnScreen
			? resourceContainer.getPropertyResource(TITLE_LOCATION, TITLE_ID)
			: EMPTY_TITLE
		);
	}
	
	/**
	 * Generates the strategy for generating the dialog (i.e. its content) and
	 * its container (e.g. a frame or a dialog)
	 * @return the strategy for constructing a dialog's content and its
	 * container
	 */
	@Override
	public final DialogFactory getDialogFactory() {
		// On screen the dialog is aligned using the layout orientation; offscreen it gets no title
		// and only the offscreen wrapper around the base factory.
		if (this.isDisplayedOnScreen) {
			return new AlignedDialogFactory(
				this.resourceContainer,
				super.getDialogFactory(),
				this.leftToRight
			);
		}
		
		//the dialog is displayed offscreen
		return new OffscreenDialogFactory(super.getDialogFactory());
	}
	
	/**
	 * Gets the unique identifier used by the framework in order to mange the
	 * various the dialogs that are displayed.
	 * @return the unique identifier for this dialog.
	 */
	@Override
	public final String getDialogId() {
		return this.dialogID;
	}

	/**
	 * Gets the template type of this dialog (translations happen in the
	 * template).
	 * 
	 * @return the template type for this. This is always
	 * TemplateType.ACCOMMODATION_DIALOG
	 */
	@Override
	public final TemplateType getTemplateType() {
		return TemplateType.ACCOMMODATION_DIALOG;
	}
	
	/**
	 * The previous position of this dialog is not preserved.
	 * 
	 * @return false
	 */
	@Override
	public final  boolean isPreviousPositionPreserved() {
		return false;
	}

	/*
	 * no-op
	 * @see
	 * vue.exam.driver.ui.generation.templating.model.dialog.OptionDialogStrategy#doPreMakeContainerActions()
	 */
	@Override
	public final void doPreMakeContainerActions() {
		return;
	}
	
	/**
	 * Forwards the player to the panel factory; nothing in this class checks the player for null.
	 */
	@Override
	public final void setContent(final MediaPlayer context) {
		// The stored document is the one given to the constructor; this class never replaces it.
		this.mediaPlayerPanelFactory.configure(context);
	}
}

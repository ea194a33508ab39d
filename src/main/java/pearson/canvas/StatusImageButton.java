package pearson.canvas;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;

import pearson.actions.ResumePolicy;
import pearson.actions.SessionLauncher;
import pearson.dialog.ManagedWindow;
import pearson.profile.ProfileReference;
import vue.exam.testdrive.Application;

/**
 * Starts the exam of the definition file in the driver, and shows the exam's status beside it.
 */
public class StatusImageButton extends PressableImageButton
{
	private final SessionLauncher launcher;

	public StatusImageButton(String dormantImage, String activeImage, String pressedImage,
		String xPosition, String yPosition, String definition, String statePreserving,
		String stateResuming, String loadingMessage, ManagedWindow canvas, boolean visible,
		File applicationDirectory, ProfileReference profile, String languageCode)
		throws IOException
	{
		super(new JButton(), dormantImage, activeImage, pressedImage, xPosition, yPosition,
			visible);
		// The launcher is built after super returns, because it needs the inherited button field
		// that the superclass constructor sets.
		launcher = new SessionLauncher(button,
			Application.getInstance().getFileResource(definition),
			ResumePolicy.fromString(statePreserving), ResumePolicy.fromString(stateResuming),
			canvas, applicationDirectory, profile, languageCode, loadingMessage);
		// The listener is added only once the launcher exists, so pressing the button always
		// reaches a built launcher.
		button.addActionListener(launcher);
	}

	public void setStatusImages(JLabel notAttempted, JLabel activeNotAttempted,
		JLabel unfinished, JLabel activeUnfinished, JLabel completed, JLabel activeCompleted)
	{
		launcher.setStatusImages(notAttempted, activeNotAttempted, unfinished,
			activeUnfinished, completed, activeCompleted);
		for (JLabel image : new JLabel[] {notAttempted, activeNotAttempted, unfinished, activeUnfinished,
			completed, activeCompleted}) {
			// Each label gets a client property, keyed by this class, that points back to this
			// button, so code holding a status label can reach its button. A null label throws
			// here, after the launcher already holds the labels.
			image.putClientProperty(StatusImageButton.class, this);
		}
	}

	/**
	 * Shows the status image that fits the exam's status.
	 */
	void refreshStatusImages()
	{
		launcher.refreshStatusImages();
	}
}

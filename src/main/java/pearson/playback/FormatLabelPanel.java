package pearson.playback;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * 
 * A panel designed to maintain alignment for a given format string at every observable frame value.
 *
 */
final class FormatLabelPanel extends JPanel {

	/**
	 * User-defined system presentation format.
	 */
	private final String formatString;
	
	/**
	 * Model containing frame, position, and milestone information.
	 */
	private final PlaybackModel model;
	
	/**
	 * Convenience label for rendering text.
	 */
	private final JLabel label = new JLabel(" ");

	/**
	 * 
	 * Creates a new FormatLabelPanel using a data model, user format string, and custom theme styling.
	 * 
	 * @param playbackModel model containing observable frame transition data to write to a panel
	 * @param userFormatString query format to evaluate when observing frame transitions
	 * @param displayStyleManager object managing presentation themes
	 */
	public FormatLabelPanel(PlaybackModel playbackModel, String userFormatString, DisplayStyleManager displayStyleManager) {
		model = playbackModel;
		formatString = userFormatString;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(label);
		setBackground(displayStyleManager.getPrimaryColor(UIColorRole.BACKGROUND));
		label.setForeground(displayStyleManager.getPrimaryTextColor());

	}
	
	/**
	 * 
	 * Moves all the displayed data elements to align with a given frame number.
	 * 
	 * @param frameNumber 0-indexed frame number to align data elements on
	 */
	public final void updateCurrentFrame(int frameNumber) {
		String description = model.describe(frameNumber, formatString);
		// An empty label would collapse its height; a single space keeps the row stable.
		if (description == null || description.length() == 0) description = " ";
		label.setText(description);
		// Painted immediately so the text follows each frame during playback.
		label.paintImmediately(getBounds());
	}

}

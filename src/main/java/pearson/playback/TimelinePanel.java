package pearson.playback;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * 
 * Allows the user to view their current position of video playback in milestones.
 * Shows milestones and scoring ranges on a timeline.
 *
 */
public class TimelinePanel extends JPanel {
    
    /**
     * Highlight color.
     */
    static final Color HIGHLIGHT_COLOR = Color.GREEN;
    
    /**
     * Color for frames within scoring ranges.
     */
    static final Color ACTIVE_COLOR = Color.decode("#0B610B");
    
    /**
     * Color for frames outside scoring ranges.
     */
    static final Color INACTIVE_COLOR = Color.decode("#585858");

    /**
     * Numeric marker for current frame number
     */
    private final FrameRulerPanel frameRuler;
    
    /**
     * Milestone markers for scoring ranges.
     */
    private final MilestoneBar milestoneBar;

    /**
     * Model containing milestones, scoring ranges, current media player frame,
     * and other media player stored values.
     */
    private final PlaybackModel model;

    /**
     * Creates a new playback timeline using a model, format string for the
     * milestone bar, and a custom display style.
     * 
     * @param paneModel
     *            The source of data for the timeline.
     * 
     * @param milestoneTooltipFormat
     *            The format passed to the milestone bar.
     * 
     * @param displayStyleManager
     *            The custom styling for the panel.
     */
    @SuppressWarnings("boxing")
    public TimelinePanel(PlaybackModel paneModel, String milestoneTooltipFormat, DisplayStyleManager displayStyleManager) {
	model = paneModel;
	// Non-opaque so the parent background shows through around the children.
	setOpaque(false);
	setBackground(displayStyleManager.getPrimaryColor(UIColorRole.BACKGROUND));
	milestoneBar = new MilestoneBar(paneModel, milestoneTooltipFormat);
	frameRuler = new FrameRulerPanel(paneModel, getFont());
	
	setLayout(new GridBagLayout());
	
	/* Frame indicator on top, taking the remaining space */
	GridBagConstraints rulerPanelConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
	// Ruler gets all spare height through weight 1.0 on both axes.
	add(frameRuler, rulerPanelConstraints);

	// Milestone bar below the ruler
	GridBagConstraints milestonePanelConstraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 16, 0, 16), 0, 0);
	add(milestoneBar, milestonePanelConstraints);
    }

    /**
     * Sets the frame shown on the ruler.
     * 
     * @param frameNumber
     *            Frame number to show.
     */
    public void setStartFrame(int frameNumber) {
	frameRuler.setCurrentFrame(frameNumber);
    }

    /**
     * Iterates through the model milestones and paints the background of the milestone bar sub-panel
     * based on frame number and scoring range extents. Moves the frame ruler to follow the current
     * media player frame.
     * 
     * @param frameNumber
     *            Frame to use for determining milestone colors and ruler
     *            positioning.
     */
    public void updateCurrentFrame(int frameNumber) {

	List<Milestone> milestones = model.getMilestones();

	Graphics theMilestoneBarGraphics;
	for (Milestone current : milestones) {
	    // Coloring uses the player's current frame, not frameNumber, so both must agree for the
	    // ruler and bar to match.
	    boolean containsFrame = current.contains(model.getMediaPlayer().getCurrentFrame());
	    // getGraphics returns null before the bar is displayed, so this must not run before the
	    // panel is shown.
	    theMilestoneBarGraphics = milestoneBar.getGraphics();
	    milestoneBar.paintMilestone(current, theMilestoneBarGraphics, containsFrame);
	}

	frameRuler.setCurrentFrame(frameNumber);
	// Painted synchronously so the ruler keeps pace with playback instead of waiting for a queued
	// repaint.
	frameRuler.paintImmediately(0, 0, frameRuler.getWidth(), frameRuler.getHeight());
    }

}

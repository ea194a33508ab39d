/*
 * Builds and runs the video review window for one item. The window holds a milestone timeline, a
 * frame detail line, a playback toolbar with a go-to-frame field, and an info row with frame
 * counts and previous/next item buttons. The PlaybackModel supplies frame data and the media
 * player. Listener and action classes in this package call back into the dialog through its
 * package-visible fields and static helpers. The static helpers refresh the display through
 * scheduleFrameUpdate, so the refresh runs on the event thread. populateVideoFileDetails fills the
 * info labels and builds milestones, and hiding the dialog releases its play timer.
 */
package pearson.playback;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.util.DecimalUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.ItemPresenter;

import pearson.frame.DeliveryFrameSize;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.dialog.DecoratedDialog;
import vue.exam.driver.ui.dialog.MinimizeCorner;

public class VideoReviewDialog
        extends DecoratedDialog {

    /**
     * Package-visible so listener classes such as NextItemListener can log through it.
     */
    static final Category LOGGER = Logger.getLogger(VideoReviewDialog.class);
    /**
     * Padding given to each toolbar button made by createToolbarButton.
     */
    private static final Insets MARGIN = new Insets(2, 2, 2, 2);

    private final JPanel mainPanel = new JPanel();
    final PlaybackModel session;
    private final DisplayStyleManager controller;
    private final ResourceContainer resources;
    /**
     * The "00000" text sizes the label for five digits; createInfoPanel copies that preferred size
     * as the minimum of all four value labels.
     */
    private final JLabel totalFramesLabel = new JLabel("00000");
    private final JLabel frameRateLabel = new JLabel("00000");
    private final JLabel startFrameLabel = new JLabel("00000");
    private final JLabel endFrameLabel = new JLabel("00000");
    private JPanel controlPanel;

    /**
     * Created in the constructor; FrameUpdateTask pushes the current frame to this panel and to
     * timeline.
     */
    FormatLabelPanel frameDetails;
    TimelinePanel timeline;

    /**
     * Six columns wide; GoToFrameListener reads its text, validates it and selects it when it is
     * rejected.
     */
    final JTextField frameField = new JTextField(6);
    /**
     * Set once by release(); after that, stopTimer leaves the timer alone and further release
     * calls do nothing.
     */
    final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Assigned near the end of the constructor, after the panels and listeners exist.
     */
    final Timer playTimer;
    /**
     * NextItemListener calls navigateNext on this presenter.
     */
    final ItemPresenter itemController;

    /**
     * Lays out the window and wires the controls to their listeners. It then creates the play
     * timer, packs the window and places it at the lower left of the delivery frame.
     */
    public VideoReviewDialog(Frame owner, ItemPresenter itemController, ResourceContainer resources, DisplayStyleManager controller, PlaybackModel session, boolean modal) {

        super(owner, controller, resources, modal);
        this.resources = resources;
        this.session = session;
        this.itemController = itemController;
        this.controller = controller;
        // The 19 and 37 offsets are the same ones used below to place the dialog.
        setMinimizable(MinimizeCorner.LOWER_LEFT, 19, 37);
        setShowCloseButton(false);
        setTitleBarVisible(true);
        setModal(false);
        setBackground(controller.getPrimaryColor(UIColorRole.BACKGROUND));
        setForeground(controller.getPrimaryColor(UIColorRole.FOREGROUND));
        setResizable(true);

        JPanel infoPanel;

        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setOpaque(false);
        mainPanel.setBackground(this.controller.getPrimaryColor(UIColorRole.BACKGROUND));
        mainPanel.setForeground(this.controller.getPrimaryColor(UIColorRole.FOREGROUND));

        // Both format strings come from the VideoResponse property resource; the first drives the
        // frame detail panel and the second the milestone tooltips.
        String frameDetailFormat = this.resources.getPropertyResource("System.UserInterface.Responses.VideoResponse", "VideoReviewFrameDetails");
        String milestoneTooltipFormat = this.resources.getPropertyResource("System.UserInterface.Responses.VideoResponse", "VideoReviewFrameTooltipDetails");

        frameDetails = new FormatLabelPanel(session, frameDetailFormat, this.controller);
        timeline = new TimelinePanel(session, milestoneTooltipFormat, this.controller);

        setTitle("Item: " + this.session.getItemName() + "  " + "File: " + this.session.getMediaPlayer().getMediaFilePath());
        setTitleBarVisible(true);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        topPanel.setOpaque(false);

        infoPanel = createInfoPanel();
        // topPanel columns: 0 holds the info panel, 1 a spacer with weightx 1, and 2 the
        // navigation buttons anchored southeast, so the buttons stay at the right edge when the
        // dialog widens.
        addToGrid(topPanel, infoPanel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        addToGrid(topPanel, spacer, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2));

        JPanel navPanel = new JPanel(new GridBagLayout());
        Button previousButton = resources.getButtonResource("System.UserInterface.Buttons", "PreviousInReview");
        JButton jPreviousButton;
        addToGrid(navPanel, jPreviousButton = new JButton(previousButton.getText(), previousButton.getImage()), 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        jPreviousButton.setRolloverIcon(previousButton.getRolloverImage());
        jPreviousButton.setToolTipText(previousButton.getToolTips());
        jPreviousButton.addActionListener(new OwnerDelegateListener(this));

        Button nextButton = resources.getButtonResource("System.UserInterface.Buttons", "NextInReview");
        JButton jNextButton;
        addToGrid(navPanel, jNextButton = new JButton(nextButton.getText(), nextButton.getImage()), 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0));
        jNextButton.setName("Video_Response_Next_Button");
        jNextButton.setRolloverIcon(nextButton.getRolloverImage());
        jNextButton.setToolTipText(nextButton.getToolTips());
        jNextButton.addActionListener(new NextItemListener(this));

        addToGrid(topPanel, navPanel, 2, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0));

        // mainPanel rows from top: 0 timeline, 1 frame details, 2 control toolbar (added below), 3
        // the info and navigation row. Each row fills horizontally with weightx 1.
        addToGrid(mainPanel, timeline, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0));
        addToGrid(mainPanel, frameDetails, 0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        JPanel panel = mainPanel;
        String goToTooltip = this.resources.getPropertyResource("System.UserInterface.Responses.VideoResponse", "ReviewGoToTooltip");
        controlPanel = new JPanel(new GridBagLayout());
        controlPanel.setBackground(controller.getSecondaryColor(UIColorRole.BACKGROUND));
        controlPanel.setForeground(controller.getSecondaryColor(UIColorRole.FOREGROUND));

        // Each toolbar button takes its behavior from the action, and its icon, rollover icon and
        // tooltip from the named button resource. createToolbarButton sets the icon after
        // construction, so the resource icon replaces any icon the action supplies.
        JButton jPlayButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "PlayInReview"), new StopPlaybackAction(this));
        JButton jPauseButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "PauseInReview"), new ReloadAction(this));
        JButton jStopButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "StopInReview"), new PreviousMilestoneAction(this));
        JButton jNextMilestoneButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "NextMilestone"), new NextMilestoneAction(this));
        JButton jPreviousMilestoneButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "PreviousMilestone"), new PreviousMilestoneAction2(this));
        JButton jForwardButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "NextFrame"), new NextFrameAction(this));
        JButton jRewindButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "PreviousFrame"), new PreviousFrameAction(this));
        JButton jGoToFrameButton = createToolbarButton(this.resources.getButtonResource("System.UserInterface.Buttons", "GoToFrame"), new ResetPlaybackAction(this));
        // Pressing Enter in the field fires GoToFrameListener.
        frameField.addActionListener(new GoToFrameListener(this));
        frameField.setToolTipText(goToTooltip);

        Insets gap = new Insets(0, 0, 0, 0);
        addToGrid(controlPanel, jPlayButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        addToGrid(controlPanel, jPauseButton, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        addToGrid(controlPanel, jStopButton, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        // The left inset of 10 sets the milestone and frame-step buttons apart from the first
        // three buttons; the right inset of 10 on column 6 closes that group.
        addToGrid(controlPanel, jPreviousMilestoneButton, 3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 10, 1, 0));
        addToGrid(controlPanel, jRewindButton, 4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        addToGrid(controlPanel, jForwardButton, 5, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        addToGrid(controlPanel, jNextMilestoneButton, 6, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10));
        JPanel filler = new JPanel();
        filler.setOpaque(false);
        Dimension d = new Dimension(10, 1);
        filler.setMinimumSize(d);
        filler.setPreferredSize(d);
        frameField.setBorder(BorderFactory.createEmptyBorder());
        // Only the filler has weightx 1, so extra width goes here and pushes the frame field and
        // go-to button to the right end.
        addToGrid(controlPanel, filler, 7, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, gap);
        addToGrid(controlPanel, frameField, 8, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        addToGrid(controlPanel, jGoToFrameButton, 9, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap);
        addToGrid(panel, controlPanel, 0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

        addToGrid(mainPanel, topPanel, 0, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0));

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // A Swing timer fires on the event thread, here every 60 ms while running; start,
        // stopTimer and release control it.
        playTimer = new Timer(60, new PlayToggleListener(this));
        // pack() must run before placement so getSize below returns the laid-out size.
        pack();

        // place the dialog at the lower left of the delivery frame
        DeliveryFrameSize frameDimension = controller.getDeliveryFrameDimension();
        Dimension size = this.getSize();
        Rectangle bounds = owner.getGraphicsConfiguration().getBounds();
        // With screen bounds at (0,0), a delivery frame 768 high and a packed height of 200, the
        // dialog lands at (19, 531). Its bottom then sits 37 pixels above the frame's bottom.
        int x = bounds.x + 19;
        int y = bounds.y + (frameDimension.getHeight() - size.height - 37);

        setLocation(x, y);

        // The width may grow to the delivery frame width; the height stays at the packed height.
        setMaximumSize(new Dimension(frameDimension.getWidth(), getHeight()));
    }

    /**
     * Builds a two-row grid: total frames and start frame on row 0, frame rate and end frame on
     * row 1. Each caption is followed by its value label.
     */
    private JPanel createInfoPanel() {

        JPanel infoPanel = new JPanel(new GridBagLayout());
        infoPanel.setBackground(controller.getPrimaryColor(UIColorRole.BACKGROUND));
        infoPanel.setForeground(controller.getPrimaryTextColor());

        // Measured while the label still reads "00000", so all four value labels keep room for
        // five digits after their text is replaced.
        Dimension d = totalFramesLabel.getPreferredSize();
        totalFramesLabel.setMinimumSize(d);
        startFrameLabel.setMinimumSize(d);
        frameRateLabel.setMinimumSize(d);
        endFrameLabel.setMinimumSize(d);

        addToGrid(infoPanel, new JLabel("Total Frames: "), 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 2));
        addToGrid(infoPanel, totalFramesLabel, 1, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        addToGrid(infoPanel, new JLabel("Start Frame:"), 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 2));
        addToGrid(infoPanel, startFrameLabel, 3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2));

        addToGrid(infoPanel, new JLabel("Frame Rate: "), 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 0, 2));
        addToGrid(infoPanel, frameRateLabel, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 2));
        addToGrid(infoPanel, new JLabel("End Frame:"), 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 2));
        addToGrid(infoPanel, endFrameLabel, 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 2));

        JPanel filler = new JPanel();
        filler.setOpaque(false);

        // Applies the primary text color to each caption and value label added above.
        for (Component component : infoPanel.getComponents()) {
            component.setForeground(controller.getPrimaryTextColor());
        }
        return infoPanel;
    }

    /**
     * Stops the play timer and queues a display refresh on the event thread; it does not pause the
     * player itself.
     */
    public void endFrameReached() {

        stopTimer();
        scheduleFrameUpdate();
    }

    @Override
    public void lookAndFeelChanged(DisplayStyleManager colorManager) {
        // The control panel uses secondary colors, so they are set again from the new manager
        // after the superclass has applied its changes.
        super.lookAndFeelChanged(colorManager);
        controlPanel.setBackground(colorManager.getSecondaryColor(UIColorRole.BACKGROUND));
        controlPanel.setForeground(colorManager.getSecondaryColor(UIColorRole.FOREGROUND));
    }

    /**
     * Fills the four info labels from the session and its player, then builds the session's
     * milestones and gives the timeline the start frame. The frame rate goes through DecimalUtils
     * with 2 as its second argument.
     */
    public void populateVideoFileDetails() {

        totalFramesLabel.setText(String.valueOf(session.getTotalFrames()));
        startFrameLabel.setText(String.valueOf(session.getStartFrame()));
        endFrameLabel.setText(String.valueOf(session.getEndFrame()));
        frameRateLabel.setText(DecimalUtils.formatDecimal(session.getMediaPlayer().getVideoFrameRate(), 2));

        session.buildMilestones();
        timeline.setStartFrame(session.getStartFrame());
    }

    public void release() {

        // getAndSet lets only the first call stop a running timer; later calls, including those
        // from repeated setVisible(false), do nothing.
        if (!this.released.getAndSet(true)) {
            if ((playTimer != null) && (playTimer.isRunning())) {
                this.playTimer.stop();
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {

        // The dialog is released before the superclass hides the window.
        if (!visible) {
            release();
        }
        super.setVisible(visible);
    }

    /**
     * Starts only the play timer; PlayTask starts media playback and the timer together.
     */
    public void start() {
        this.playTimer.start();
    }

    /**
     * Does nothing once the dialog is released.
     */
    final void stopTimer() {
        if (!this.released.get()) {
            this.playTimer.stop();
        }
    }

    /**
     * Returns at once. FrameUpdateTask runs later on the event thread and reads the current frame
     * at that time, not at the time of this call.
     */
    final void scheduleFrameUpdate() {
        SwingUtilities.invokeLater(new FrameUpdateTask(this));
    }

    /**
     * Stops the play timer of the dialog.
     */
    static void stopTimer(VideoReviewDialog dialog) {
        dialog.stopTimer();
    }

    /**
     * Moves the player from currentFrame to targetFrame, pauses it and refreshes the display. It
     * moves the player's start and end frames when the jump crosses the session's end frame.
     */
    static void seekToFrame(VideoReviewDialog dialog, int currentFrame, int targetFrame) {
        MediaPlayer player = dialog.session.getMediaPlayer();

        // whether the jump crosses the session's end frame
        int end = dialog.session.getEndFrame();
        // With end 100, jumps from 50 to 120, from 50 to 100 and from 150 to 80 all count as
        // crossing. A jump from 100 to 150 does not, because a forward jump must start strictly
        // before end. Equal frames never cross.
        boolean disturbed = currentFrame == targetFrame ? false
                : currentFrame < targetFrame ? currentFrame < end && targetFrame >= end
                        : currentFrame > end && targetFrame <= end;

        // determine time slider range
        if (!disturbed) {
            // No crossing: only the start frame and the current frame move, and the player's end
            // frame keeps its value.
            dialog.session.getMediaPlayer().setStartFrame(targetFrame);
            player.setCurrentFrame(targetFrame);
        } else if (targetFrame == dialog.session.getTotalFrames() - 1) {
            // Crossing onto the last frame: the range runs to the last frame and starts there, and
            // the player is paused before the frame is set.
            player.setEndFrame(dialog.session.getTotalFrames() - 1);
            player.setStartFrame(targetFrame);
            player.pauseMedia();
            player.setCurrentFrame(targetFrame);
        } else if (targetFrame == dialog.session.getEndFrame()) {
            // Crossing onto the session's end frame itself: the range starts at that frame and
            // reaches the last frame.
            player.setStartFrame(targetFrame);
            player.setEndFrame(dialog.session.getTotalFrames() - 1);
            player.setCurrentFrame(targetFrame);
        } else {
            // Other crossings depend on the side of end. With end 100 and 300 frames, target 120
            // gets end frame 299 and target 80 gets end frame 100.
            player.setEndFrame(targetFrame > dialog.session.getEndFrame() ? dialog.session.getTotalFrames() - 1 : dialog.session.getEndFrame());
            player.setStartFrame(targetFrame);
            player.setCurrentFrame(targetFrame);
        }
        // The player is paused on every path, then the display refresh is queued.
        dialog.session.getMediaPlayer().pauseMedia();
        dialog.scheduleFrameUpdate();
    }

    /**
     * Refreshes the display with the player's current frame.
     */
    static void refreshFrame(VideoReviewDialog dialog) {
        dialog.scheduleFrameUpdate();
    }

    /**
     * Stops playback and the timer, and shows the frame where playback stopped.
     */
    static void stopPlayback(VideoReviewDialog dialog) {
        dialog.stopTimer();
        dialog.session.getMediaPlayer().pauseMedia();
        dialog.scheduleFrameUpdate();
    }

    /**
     * Stops playback and goes back to the session's start frame.
     */
    static void resetPlayback(VideoReviewDialog dialog) {
        dialog.stopTimer();
        // The seek starts from the player's current frame, so whether the jump crosses the end
        // frame depends on where playback stopped.
        seekToFrame(dialog, dialog.session.getMediaPlayer().getCurrentFrame(), dialog.session.getStartFrame());
    }

    /**
     * Pauses playback and jumps to the previous milestone frame.
     */
    static void moveToPreviousMilestone(VideoReviewDialog dialog) {
        // The pause is skipped when the player is not playing; seekToFrame pauses the player
        // afterward in either case.
        if (dialog.session.getMediaPlayer().isPlaying()) {
            dialog.stopTimer();
            dialog.session.getMediaPlayer().pauseMedia();
        }
        // The target comes from the session's previous-milestone lookup, read after any pause
        // above.
        seekToFrame(dialog, dialog.session.getMediaPlayer().getCurrentFrame(), dialog.session.getPrevMilestoneFrameNumber());
    }

    /**
     * Wraps GridBagConstraints with no internal padding. x and y give the grid cell, width and
     * height the cell span, the weights share out extra space and align is the anchor.
     */
    private static void addToGrid(JPanel panel, Component component, int x, int y, int width, int height, double weightx, double weighty, int align, int fill, Insets margin) {

        panel.add(component, new GridBagConstraints(x, y, width, height, weightx, weighty, align, fill, margin, 0, 0));
    }

    /**
     * Produces a flat button with no border and no filled background, so only the icon, its
     * rollover icon and the MARGIN padding show.
     */
    private static JButton createToolbarButton(Button button, Action action) {

        JButton jButton = new JButton(action);
        jButton.setIcon(button.getImage());
        jButton.setRolloverIcon(button.getRolloverImage());
        jButton.setToolTipText(button.getToolTips());
        jButton.setBorderPainted(false);
        jButton.setContentAreaFilled(false);
        jButton.setMargin(MARGIN);
        return jButton;
    }
}

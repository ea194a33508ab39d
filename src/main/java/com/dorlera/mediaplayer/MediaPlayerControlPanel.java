package com.dorlera.mediaplayer;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;

/**
 * Extends JPanel to provide a UI for controlling
 * a {@link MediaPlayer}. Sets up the UI and sets
 * the action listeners of the buttons to call the
 * corresponding methods of the media player.
 */
public class MediaPlayerControlPanel extends JPanel implements ActionListener {
  /**
   * Placeholder in the countdown text that is replaced with the current seconds value each time
   * the label refreshes; text without it is shown unchanged.
   */
  private static final String COUNTDOWN_SUBSTITUTION_TOKEN = "${countdownSeconds}";

  private final JPanel countdownPanel = new JPanel();
  private final JLabel countdownLabel = new JLabel();
  private final JPanel blankPanel = new JPanel();

  /**
   * Card names passed to showPanel; each must match a name used when the card was added in
   * setUpPanel.
   */
  public static final String COUNTDOWN_PANEL = "countdown";
  public static final String CONTROL_PANEL = "control";
  public static final String BLANK_PANEL = "blank";

  private int countdownValue;
  private String countdownText;

  Color focusColor;

  MediaPlayer mediaPlayer;

  /**
   * Pause, play and stop are wired in setUpPanel, while loop gets a LoopAction instead of a
   * listener.
   */
  private final ControlPanelButtonModel pauseButtonModel = new ControlPanelButtonModel<>(new JButton("Pause"), "Pause Button");
  private static final Insets BUTTON_INSETS = new Insets(2, 2, 2, 2);
  final ControlPanelButtonModel loopButtonModel = new ControlPanelButtonModel<>(new JToggleButton("Loop"), "Loop Button");
  private final ControlPanelButtonModel playButtonModel = new ControlPanelButtonModel<>(new JButton("Play"), "Play Button");
  private final ControlPanelButtonModel stopButtonModel = new ControlPanelButtonModel<>(new JButton("Stop"), "Stop Button");

  private PlaybackListener playbackListener;

  /**
   * Starts true so the indicator and time label are shown when a player is set, unless turned off
   * first.
   */
  private boolean progressBarAvailable = true;
  private boolean seekAvailable;
  private String seekToolTips = "";

  ProgressIndicator progressIndicator;
  private JPanel progressPanel = new JPanel(new GridBagLayout());
  private final JLabel volumeLabel = new JLabel("Volume:");
  private final JLabel timeLabel = new JLabel("0:00");
  final JSlider volumeSlider = new JSlider(0, 100, 50);
  private final CardLayout cardLayout = new CardLayout();

  MediaPlayerControlPanel() {
    this.setUpPanel();
  }

  /**
   * Counts the countdown down by one and refreshes its label.
   */
  public void actionPerformed(ActionEvent ae) {
    // The value is not bounded here and goes below zero if more events arrive, so the caller must
    // stop the timer.
    this.countdownValue--;
    this.updateCountdownText();
  }


  void captureProgress() {
    this.progressIndicator.setCaptureProgress(true);
    this.progressIndicator.getComponent().repaint();
  }

  /**
   * Ensure Media Player is configured
   */
  private void checkForPlayer() {
    if (this.mediaPlayer == null) {
      throw new RuntimeException("Media Player has not yet been configured");
    }
  }

  public ControlPanelButtonModel getLoopButtonModel() {
    return this.loopButtonModel;
  }

  public ControlPanelButtonModel getPauseButtonModel() {
    return this.pauseButtonModel;
  }

  public ControlPanelButtonModel getPlayButtonModel() {
    return this.playButtonModel;
  }

  public ControlPanelButtonModel getStopButtonModel() {
    return this.stopButtonModel;
  }

  public boolean isProgressControlAvailable() {
    return this.progressBarAvailable;
  }

  public boolean isSeekAvailable() {
    return this.seekAvailable;
  }

  /**
   * creates a progress indicator for a media player
   * @return ProgressIndicator
   */
  private ProgressIndicator makeProgressIndicator() {
    // Throws if setMediaPlayer has not set a player, since a ProgressSlider needs it.
    this.checkForPlayer();
    ProgressIndicator rv;

    // Seek availability is read only here, so setSeekAvailable must be called before
    // setMediaPlayer to take effect.
    if (this.seekAvailable) {
      // Range 0 to 1000, so a value of 500 means halfway through the media.
      rv = new ProgressSlider(this.mediaPlayer, 0, 1000);
      ((JSlider) rv).setPaintTicks(false);
      ((JComponent) rv).setToolTipText(this.seekToolTips);
    } else {
      rv = new ProgressBar(0, 1000);
    }

    /* Set the background color for the progress indicator and its container */
    this.progressPanel.setBackground(rv.getComponent().getBackground());

    return rv;
  }

  /**
   *
   * @param countdownText
   * @param countdownValue
   */
  public void setCountdown(String countdownText, int countdownValue) {
    this.countdownText = countdownText;
    this.countdownValue = countdownValue;
    // Refreshes at once, so countdownText must not be null, or replace throws.
    this.updateCountdownText();
  }

  public void setFocusColor(Color rv) {
    this.focusColor = rv;
  }

  /**
   * Sets the given Color as the foreground of the panel and its labels.
   *
   * @see javax.swing.JComponent#setForeground(java.awt.Color)
   */
  public void setForeground(Color rv)	{
    super.setForeground(rv);
    // The null checks are needed because the superclass constructor can call this before the field
    // initializers run.
    if (this.countdownLabel != null) {
      this.countdownLabel.setForeground(rv);
    }
    if (this.timeLabel != null) {
      this.timeLabel.setForeground(rv);
    }
  }

  /**
   * Sets media player for the MediaPlayerControlPanel.
   * @param mp MediaPlayer
   */
  void setMediaPlayer(MediaPlayer mp) {
    this.mediaPlayer = mp;
    // Registers the listener made in setUpPanel, so it must run after construction and before
    // progress updates arrive.
    this.mediaPlayer.addMediaPositionListener(this.playbackListener);

    this.progressIndicator = this.makeProgressIndicator();
    this.progressIndicator.setValue(0);
    this.progressIndicator.getComponent().setOpaque(false);
    this.progressIndicator.getComponent().setVisible(this.progressBarAvailable);
    this.timeLabel.setVisible(this.progressBarAvailable);
    // The component is added a second time with constraints; Swing moves it rather than
    // duplicating it, and the constraints win.
    this.progressPanel.add(this.progressIndicator.getComponent());

    int padding = this.progressIndicator.getPadding();
    this.progressPanel.add(
        this.progressIndicator.getComponent(),
        new GridBagConstraints(0,0,1,1,1.0,0, GridBagConstraints.LINE_START,
            GridBagConstraints.HORIZONTAL, new Insets(0, padding, 0, padding), 0, 0));

    /* Update the background in case it changed after being created */
    this.progressPanel.setBackground(this.progressIndicator.getComponent().getBackground());
  }

  /**
   * Sets progress in the MediaPlayerControlPanel.
   * @param progress int
   */
  public void setProgress(int progress) {
    // Throws if no player has been set, as the indicator is created in setMediaPlayer.
    this.progressIndicator.setValue(progress);
    if (progress == 0) {
      this.timeLabel.setText("0:00");
    }
  }

  /**
   * Turns the progress bar and the time label off and on as requested.
   * @param rv boolean
   */
  public void setProgressControlAvailable(boolean rv) {
    this.progressBarAvailable = rv;
    // Before a player is set only the flag is stored; setMediaPlayer applies it later.
    if (this.progressIndicator != null) {
      this.progressIndicator.getComponent().setVisible(rv);
      this.timeLabel.setVisible(rv);
    }
  }

  public void setSeekAvailable(boolean rv) {
    this.seekAvailable = rv;
  }

  public void setSeekTooltips(String rv) {
    this.seekToolTips = rv;
    // Before the indicator exists the text is kept and applied when makeProgressIndicator builds a
    // slider.
    if (this.isSeekAvailable() && this.progressIndicator != null) {
      ((JComponent) this.progressIndicator).setToolTipText(rv);
    }
  }

  /**
   * @param time as secs
   */
  public void setTimeLabel(int time) {
    // Seconds split into minutes and zero-padded seconds, for example 125 becomes "2:05". Negative
    // input gives negative parts.
    int mins = time / 60;
    int remSecs = time % 60;
    this.timeLabel.setText(String.format("%d:%02d", mins, remSecs));
  }

  /**
   * Turns the time label visibility off and on as requested
   * @param rv
   */
  public void setTimeLabelVisible(boolean rv) {
    this.timeLabel.setVisible(rv);
  }

  /**
   * Sets up MediaPlayerControlPanel with subcomponents.
   */
  private void setUpPanel() {
    this.setLayout(this.cardLayout);

    // Defaults the loop button's focus color to the panel's own foreground until setFocusColor is
    // called.
    this.focusColor = this.getForeground();

    this.progressPanel.setOpaque(false);

    /* Set up the play button */
    this.playButtonModel.getComponent().setBorderPainted(false);
    this.playButtonModel.getComponent().setContentAreaFilled(false);
    this.playButtonModel.getComponent().setMargin(BUTTON_INSETS);
    this.playButtonModel.addActionListener(new PlayActionListener(this));

    /* Set up the pause button */
    this.pauseButtonModel.getComponent().setBorderPainted(false);
    this.pauseButtonModel.getComponent().setContentAreaFilled(false);
    this.pauseButtonModel.getComponent().setMargin(BUTTON_INSETS);
    this.pauseButtonModel.addActionListener(new PauseActionListener(this));

    /* Set up the stop button */
    this.stopButtonModel.getComponent().setBorderPainted(false);
    this.stopButtonModel.getComponent().setContentAreaFilled(false);
    this.stopButtonModel.getComponent().setMargin(BUTTON_INSETS);
    this.stopButtonModel.addActionListener(new StopActionListener(this));

    /* Set up the volume slider */
    this.volumeSlider.setOpaque(false);
    this.volumeSlider.addChangeListener(new VolumeChangeListener(this));

    /* Set up the playback listener for the progress bar */
    this.playbackListener = new PlaybackListener(this);

    // The custom UI is set before the other properties, so setUI does not reset them.
    this.loopButtonModel.getComponent().setUI(new LoopToggleButtonUI(this));
    this.loopButtonModel.getComponent().setBorderPainted(false);
    this.loopButtonModel.getComponent().setContentAreaFilled(false);
    this.loopButtonModel.getComponent().setMargin(BUTTON_INSETS);
    // setAction replaces the button's text with the action's, which has no name here.
    this.loopButtonModel.getComponent().setAction(new LoopAction(this));

    JPanel sep1 = new JPanel();



    sep1.setOpaque(false);

    /* Put on the "current time" label */
    this.progressPanel.add(this.timeLabel, new GridBagConstraints(1, 0, 1, 1,
        0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 6 ), 0, 0));

    /* Put together the control panel */
    JPanel controlPanel = new JPanel(new GridBagLayout());
    controlPanel.add(this.progressPanel, new GridBagConstraints(0,0,7,1,1.0,0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets( 6, 6, 6, 6 ), 0, 0));
    controlPanel.add(this.playButtonModel.getComponent(), new GridBagConstraints(0,1,1,1,0,0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
    controlPanel.add(this.pauseButtonModel.getComponent(), new GridBagConstraints(1,1,1,1,0,0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0));
    controlPanel.add(this.stopButtonModel.getComponent(), new GridBagConstraints(2,1,1,1,0,0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0));
    controlPanel.add(this.loopButtonModel.getComponent(), new GridBagConstraints(3,1,1,1,0,0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0));
    // The only cell with horizontal weight in the button row, so it takes spare width and pushes
    // the volume controls right.
    controlPanel.add(sep1, new GridBagConstraints(4,1,1,1,1.0,0, GridBagConstraints.EAST,
        GridBagConstraints.HORIZONTAL, new Insets( 0, 20, 0, 20 ), 0, 0));
    controlPanel.add(this.volumeLabel, new GridBagConstraints(5,1,1,1,0,0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0));
    controlPanel.add(this.volumeSlider, new GridBagConstraints(6,1,1,1,0,0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets( 0, 0, 0, 6 ), 0, 0));

    this.countdownPanel.add(this.countdownLabel);
    this.countdownPanel.setOpaque(false);
    controlPanel.setOpaque(false);
    this.blankPanel.setOpaque(false);

    // The first card added is the control card, which cardLayout.first shows at start.
    this.add(CONTROL_PANEL, controlPanel);
    this.add(COUNTDOWN_PANEL, this.countdownPanel);
    this.add(BLANK_PANEL, this.blankPanel);

    //set to first in this card layout
    this.cardLayout.first(this);
  }

  /**
   * Sets visibility of slider and its label
   * @param visible boolean
   */
  public void setVolumeControlAvailable(boolean visible) {
    this.volumeLabel.setVisible(visible);
    this.volumeSlider.setVisible(visible);
  }

  /**
   * Sets the icon for the JLabel on the volume slider.
   * @param rv Icon
   */
  public void setVolumeControlImage(Icon rv) {
    this.volumeLabel.setIcon(rv);
  }

  /**
   * Sets the text for the JLabel on the volume slider.
   * @param rv Text
   */
  public void setVolumeControlText(String rv) {
    this.volumeLabel.setText(rv);
  }

  /**
   * Sets the tooltips for the JLabel on the volume slider.
   * @param rv tooltips
   */
  public void setVolumeControlTooltips(String rv) {
    this.volumeLabel.setToolTipText(rv);
    this.volumeSlider.setToolTipText(rv);
  }

  /**
   * Sets the media player's volume.
   * @param rv
   */
  public void setSliderVolume(int rv) {
    this.volumeSlider.setValue(rv);
  }

  /**
   *
   * @param panelName
   */
  public void showPanel(String panelName) {
    // An unknown name is ignored by CardLayout and the current card stays.
    this.cardLayout.show(this, panelName);
  }

  /**
   * Update our countdown label by replacing our token with the current countdown value
   */
  private void updateCountdownText() {
    this.countdownLabel.setText(this.countdownText.replace(COUNTDOWN_SUBSTITUTION_TOKEN, String.valueOf(this.countdownValue)));
  }

  /**
   * Update the color of the progress indicator
   */
  public void updateProgressBarColor() {
    if (this.progressIndicator != null) {
      // Reinstalling the UI picks up changed look-and-feel colors.
      this.progressIndicator.getComponent().updateUI();
    }
  }

}

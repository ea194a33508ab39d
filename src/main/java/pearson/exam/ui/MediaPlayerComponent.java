/*
 * Page component that wraps a media player for one audio or video content node. initialize must
 * run first: it reads the node's attributes, falling back to system properties, configures the
 * shared player initializer and its control panel, finds the media file, and then builds and opens
 * the player. Most other methods use that player. Play count and completion flow both ways: apply
 * pushes a saved PlayState into the player, and the player's state callbacks update that PlayState
 * and pass it to the state listeners. An action whose command is NoPlaysAvailable opens an OK
 * information dialog.
 */
package pearson.exam.ui;

import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.exam.module.ComponentState;
import com.dorlera.mediaplayer.ControlPanelButtonModel;
import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerControlPanel;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.mediaplayer.state.MediaPlayerStateListener;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.apache.commons.lang.mutable.MutableInt;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.state.PlayState;
import pearson.state.StateChangeListener;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class MediaPlayerComponent extends ComponentBase implements MediaPlayerStateListener, ActionListener {
	
	private static final Category LOG = Logger.getLogger(MediaPlayerComponent.class);
	/**
	 * Only nodes of these two types are accepted by initialize; any other type makes it throw.
	 */
	private static final Collection<NodeType> VIDEO_AUDIO_TYPES = Collections.unmodifiableCollection(Arrays.asList(NodeType.VIDEO, NodeType.AUDIO));
	private MediaPlayer mediaPlayer;
	private final ResourceContainer resourceContainer;
	private final MediaPlayerInitializer playerInitializer;
	private final ResourceManager fileResourceManager;
	private final DisplayStyleManager lookAndFeelController;
	private final DialogManager dialogManager;
	private final MessageDialogFactory messageDialogFactory;
	/**
	 * Null until apply receives a state or the player reports its first update; after that the
	 * same object is mutated on every update.
	 */
	private PlayState playerState;
	/**
	 * Static and mutable, so every instance hands its player this one holder and the value is
	 * shared across instances; it starts at 50.
	 */
	private static final MutableInt defaultVolume = new MutableInt(50);


	/**
	 * Every collaborator is required non-null; the player itself is only created later, in
	 * initialize.
	 */
	public MediaPlayerComponent(final MediaPlayerInitializer playerInitializer, final ResourceContainer resourceContainer, final ResourceManager fileResourceManager, final DisplayStyleManager lookAndFeelController, final MessageDialogFactory messageDialogFactory, final DialogManager dialogManager) {
		super(false);
		Validator.requireNonNull("playerInitializer", playerInitializer);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("fileResourceManager", fileResourceManager);
		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		Validator.requireNonNull("messageDialogFactory", messageDialogFactory);
		Validator.requireNonNull("dialogManager", dialogManager);
		this.playerInitializer = playerInitializer;
		this.resourceContainer = resourceContainer;
		this.fileResourceManager = fileResourceManager;
		this.lookAndFeelController = lookAndFeelController;
		this.messageDialogFactory = messageDialogFactory;
		this.dialogManager = dialogManager;
	}

	/**
	 * Any other action command is ignored; the message text comes from the system messages
	 * resource and is shown through the dialog manager.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		if ("NoPlaysAvailable".equals(e.getActionCommand())) {
			final Message messageResource = this.resourceContainer.getMessageResource("System.UserInterface.Messages", "NoPlaysAvailable");
			final DialogStrategy dialog = this.messageDialogFactory.makeOkInformationDialog(messageResource);
			this.dialogManager.displayDialog(dialog);
		}
	}

	@Override
	public final void addPageComponentListener(final StateChangeListener listener) {
		this.stateListeners.add(listener);
	}

	/**
	 * A null state resets the player to zero plays and not completed. A non-null state must be a
	 * PlayState, or the cast throws. This needs initialize to have run first, since it uses
	 * mediaPlayer.
	 */
	@Override
	public final void apply(final ComponentState state) {
		int plays = 0;
		boolean completed = false;
		if (state != null) {
			LOG.info("Found media player component state");
			this.playerState = (PlayState) state;
			plays = this.playerState.getState().getNumPlays();
			completed = this.playerState.getState().getHasCompletelyPlayed();
		}
		this.mediaPlayer.setPlays(plays);
		this.mediaPlayer.setHasCompletelyPlayed(completed);
	}

	@Override
	public final boolean isAccommodationSupported() {
		return false;
	}

	/**
	 * Reads the player's played flag, not the stored completion flag, and so needs initialize to
	 * have run.
	 */
	@Override
	public final boolean isCompletelyViewed() {
		return this.mediaPlayer.hasPlayed();
	}

	@Override
	public final boolean isFixedHeight() {
		return true;
	}

	@Override
	public final boolean isFixedWidth() {
		return true;
	}

	@Override
	public final boolean setInitialFocus() {
		return false;
	}

	/**
	 * A later color event runs configureControls, which resets this font to the message default at
	 * size 96.
	 */
	@Override
	protected final void applyFont(final FontDescriptor fd) {
		this.mediaPlayer.getComponent().setFont(fd.getFont());
	}

	/**
	 * The event itself is not read; the whole control setup is rerun so every color is fetched
	 * again from the style manager.
	 */
	@Override
	protected final void applyColorEvent(final ColorEvent evaluationContext) {
		this.configureControls();
	}

	@Override
	protected final void initialize(final ContentNode node) {
		// Both checks come before any initializer state is changed, so a bad node leaves the
		// initializer untouched.
		Validator.requireNonNull("Node", node);
		if (!VIDEO_AUDIO_TYPES.contains(node.getContentType())) {
			throw new IllegalArgumentException("Unexpected NodeType; " + "Expected: " + Arrays.toString(VIDEO_AUDIO_TYPES.toArray()) + " Found: " + node.getContentType());
		}
		MediaPlayerControlPanel panel;
		ControlPanelButtonModel buttonModel;
		final ControlPanelButtonModel stopButtonModel;
		// AutoPlay comes from the node's local attribute or else the system property, but any
		// countdown attribute forces it on, whatever AutoPlay said.
		boolean autoBasedOnCountdown = this.getBooleanAttribute(node, AttributeKey.AUTO_PLAY, "AutoPlay");
		final Integer countdownSeconds;
		if ((countdownSeconds = (Integer) node.getLocalAttribute(AttributeKey.PLAYBACK_COUNTDOWN)) != null) {
			final String countdownMessage = this.resourceContainer.getPropertyResource("System.UserInterface.Responses.VideoResponse", "CountdownMessage");
			autoBasedOnCountdown = true;
			this.playerInitializer.setCountdown(countdownMessage, countdownSeconds);
		}
		// Every initializer setting and control-panel availability flag is set before makePlayer
		// and initializeAndOpen are called at the end.
		this.playerInitializer.setAutoPlayAvailable(autoBasedOnCountdown).setAutoLoopAvailable(this.getBooleanAttribute(node, AttributeKey.AUTO_LOOP, "AutoLoop")).setIsVideo(node.getType().equals(NodeType.VIDEO)).setVideoSizeMode(VideoSizeMode.NORMAL).setReturnToStartFrameAtEnd(true).setEncryptionKey(this.resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey"));
		(buttonModel = (panel = this.playerInitializer.getControlPanel()).getPlayButtonModel()).setAvailable(this.getBooleanAttribute(node, AttributeKey.PLAY_AVAILABLE, "PlayAvailable"));
		(buttonModel = panel.getPauseButtonModel()).setAvailable(this.getBooleanAttribute(node, AttributeKey.PAUSE_AVAILABLE, "PauseAvailable"));
		(stopButtonModel = panel.getStopButtonModel()).setAvailable(this.getBooleanAttribute(node, AttributeKey.STOP_AVAILABLE, "StopAvailable"));
		(buttonModel = panel.getLoopButtonModel()).setAvailable(this.getBooleanAttribute(node, AttributeKey.LOOP_AVAILABLE, "LoopAvailable"));
		panel.setVolumeControlAvailable(this.getBooleanAttribute(node, AttributeKey.VOLUME_AVAILABLE, "VolumeAvailable"));
		panel.setSeekAvailable(this.getBooleanAttribute(node, AttributeKey.SEEK_AVAILABLE, "SeekAvailable"));
		panel.setProgressControlAvailable(this.getBooleanAttribute(node, AttributeKey.PROGRESS_AVAILABLE, "ProgressAvailable"));
		final Integer playbackMaxCount;
		// A playback maximum overrides earlier settings: seeking and the stop button are turned
		// off even if their attributes allowed them, and the initializer gets the limit with
		// labels for current and remaining playbacks.
		if ((playbackMaxCount = (Integer) node.getLocalAttribute(AttributeKey.PLAYBACK_MAXIMUM)) != null) {
			panel.setSeekAvailable(false);
			stopButtonModel.setAvailable(false);
			final String playbackText = this.resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", "CurrentPlayback");
			final String remainingText = this.resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", "RemainingPlaybacks");
			this.playerInitializer.setPlaybackMaximum(playbackMaxCount, playbackText, remainingText);
		}
		// The file is looked up first against the support file reference, if there is one, and
		// then by its URI alone; for example, reference pkg1 with URI clip.mp4 tries (pkg1,
		// clip.mp4) and then (clip.mp4, null).
		final String supportFileRef = (String) node.getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE);
		final String fileName = (String) node.getAttribute(AttributeKey.URI);
		File f = null;
		if (supportFileRef != null) {
			f = this.fileResourceManager.getResource(supportFileRef, fileName);
		}
		if (f == null) {
			f = this.fileResourceManager.getResource(fileName, null);
		}
		// When both lookups fail the component cannot be built, so it throws before any player
		// exists.
		if (f == null) {
			throw new IllegalArgumentException(fileName + " could not be found.");
		}
		// The player is created only now. The state listener, the shared volume and the styling
		// are attached before the file is opened.
		this.mediaPlayer = this.playerInitializer.makePlayer();
		this.mediaPlayer.getState().addStateListener(this);
		this.mediaPlayer.setVolumeObject(defaultVolume);
		this.configureControls();
		this.playerInitializer.initializeAndOpen(f, fileName);
	}

	@Override
	protected final JComponent getComponentImpl() {
		return this.mediaPlayer.getComponent();
	}

	/**
	 * Stopping before releasing means an interrupted page ends playback before the player's
	 * resources are let go.
	 */
	@Override
	protected final void onInterrupted() {
		this.mediaPlayer.stopMedia();
		this.performRelease();
	}

	@Override
	protected final void performRelease() {
		this.mediaPlayer.release();
	}
	
	
	/**
	 * Applies texts, icons, tooltips, fonts and colors from resources and the style manager to the
	 * control panel and player component. It runs from initialize and again on each color event,
	 * and each run registers this component as an action listener on the player.
	 */
	private void configureControls(){
		final MediaPlayerControlPanel panel = this.playerInitializer.getControlPanel();
		final Button buttonResource;
		final Font defaultFont = this.lookAndFeelController.getDefaultFont(FontCategory.MESSAGE, 96);
		this.mediaPlayer.getComponent().setFont(defaultFont);
		MediaPlayerComponent.configureButton(panel.getPlayButtonModel(), this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Play"));
		MediaPlayerComponent.configureButton(panel.getPauseButtonModel(), this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Pause"));
		MediaPlayerComponent.configureButton(panel.getStopButtonModel(), this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Stop"));
		MediaPlayerComponent.configureButton(panel.getLoopButtonModel(), this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Loop"));
		panel.setFocusColor(this.lookAndFeelController.getSecondaryColor(UIColorRole.FOCUS));
		buttonResource = this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Volume");
		panel.setVolumeControlImage(buttonResource.getImage());
		panel.setVolumeControlText(buttonResource.getText());
		panel.setVolumeControlTooltips(buttonResource.getToolTips());
		// Seek tooltips are fetched only when seeking is enabled, which is never the case once a
		// playback maximum was set.
		if (panel.isSeekAvailable()) {
			panel.setSeekTooltips(this.resourceContainer.getButtonResource("System.UserInterface.Buttons", "Seek").getToolTips());
		}
		final Color secondaryBackground = this.lookAndFeelController.getSecondaryBackgroundColor();
		this.mediaPlayer.getComponent().setBackground(secondaryBackground);
		panel.setBackground(secondaryBackground);
		this.mediaPlayer.getComponent().setForeground(this.lookAndFeelController.getSecondaryColor(UIColorRole.FOREGROUND));
		this.mediaPlayer.getComponent().setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, this.lookAndFeelController.getSecondaryBackgroundColor()));
		panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, this.lookAndFeelController.getSecondaryColor(UIColorRole.TWOCOLORBORDER)));
		this.mediaPlayer.updateProgressBarColor();
		this.mediaPlayer.addActionListener(this);
	}

	/**
	 * A resource with no selected image gets the two-icon form (normal, rollover); otherwise the
	 * three-icon form is used, with the selected image in the middle.
	 */
	private static void configureButton(final ControlPanelButtonModel model, final Button buttonResource) {
		model.setText(buttonResource.getText(), buttonResource.getToolTips());
		if (buttonResource.getSelectedImage() == null) {
			model.setIcons(buttonResource.getImage(), buttonResource.getRolloverImage());
			return;
		}
		model.setIcons(buttonResource.getImage(), buttonResource.getSelectedImage(), buttonResource.getRolloverImage());
	}

	/**
	 * The node's local attribute wins. If it is absent, or the node is null, the MultiMedia
	 * property is parsed, where anything but a case-insensitive "true", including a missing value,
	 * gives false, so the result is never null.
	 */
	private Boolean getBooleanAttribute(final ContentNode node, final AttributeKey key, final String propertyName) {
		Boolean ret = null;
		if (node != null) {
			ret = (Boolean) node.getLocalAttribute(key);
		}
		if (ret == null) {
			ret = Boolean.parseBoolean(this.resourceContainer.getPropertyResource("System.UserInterface.MultiMedia", propertyName));
		}
		return ret;
	}

	/**
	 * Creates the PlayState lazily when none was applied, then overwrites its plays and completion
	 * and sends that same object to each listener, so a listener that keeps it sees later updates
	 * too.
	 */
	@Override
	public final void mediaPlayerStateUpdated(final int plays, final boolean completed) {
		if (this.playerState == null) {
			this.playerState = new PlayState();
		}
		this.playerState.getState().setNumPlays(plays);
		this.playerState.getState().setHasCompletelyPlayed(completed);
		for (final StateChangeListener listener : this.getStateListeners()) {
			listener.stateChanged(this.playerState);
		}
	}
}

package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.Validator;

import java.io.File;

/**
 * MediaPlayer initialization builder. This class implements the builder/Fluent pattern
 * of leveraging method chaining, as well as the style of naming methods
 * in a way that self-documents their purpose.
 */
public class MediaPlayerInitializerImpl implements MediaPlayerInitializer {

	/**
	 * Supported media formats.
	 */
	enum SupportedMedia {
		VIDEO_PLAYBACK,
		AUDIO_PLAYBACK;
	}

	/**
	 * Created eagerly, so getControlPanel works before makePlayer and the same panel is handed to
	 * the player.
	 */
	private final MediaPlayerControlPanel controlPanel; // Never null

	/**
	 * Boxed with no default; both auto flags are unboxed in initialize, so they must be set before
	 * it runs.
	 */
	private Boolean autoLoopAvailable;
	private Boolean autoPlayAvailable;
	/**
	 * Null means no countdown was requested; initializeAndOpen applies it only when both count and
	 * text are set.
	 */
	private Integer countdown;
	/**
	 * Null means the player's own end frame is kept.
	 */
	private Integer endFrame;
	/**
	 * Null means no playback limit is applied.
	 */
	private Integer playbackMaximum;
	private Integer startFrame;
	private String countdownText;
	/**
	 * Passed to the player on every initialize, even when never set.
	 */
	private String encryptionKey = "";
	private String currentPlaybackMsg;
	private String remainingPlaybacksMsg;
	private VideoSizeMode videoSizeMode = VideoSizeMode.NORMAL;

	private boolean hideControlPanel;
	private boolean hideMouse;
	private boolean showStartFrameAtEnd;
	private MediaPlayerErrorHandler errorHandler;
	private SupportedMedia playbackType = SupportedMedia.VIDEO_PLAYBACK; // Default
	/**
	 * Replaced by each makePlayer call; settings apply only to the latest player.
	 */
	private MediaPlayerImpl mediaPlayerImpl; // Null until 'makePlayer' is called

	/**
	 * New instance constructor. It is suggested that client code
	 * call 'makePlayer' immediately after creating a new instance.
	 */
	public MediaPlayerInitializerImpl(MediaPlayerErrorHandler errHandler) {
		// Built before validation, so a null handler still throws after the panel exists.
		this.controlPanel = new MediaPlayerControlPanel();
		Validator.requireNonNull("errorHandler", errHandler);
		this.errorHandler = errHandler;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer autoPlayOff() {
		autoPlayAvailable = false;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer autoPlayOn() {
		autoPlayAvailable = true;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer autoLoopOff() {
		autoLoopAvailable = false;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer autoLoopOn() {
		autoLoopAvailable = true;
		return this;
	}

	/**
	 * Private method to confirm that a {@code MediaPlayer} instance has been created.
	 */
	private void checkForPlayer() {
		if (mediaPlayerImpl == null) {
			throw new IllegalStateException("MediaPlayer has not been created");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerControlPanel getControlPanel() {
		return controlPanel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer hideControlPanel() {
		hideControlPanel = true;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer hideMouseCursor() {
		hideMouse = true;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer initialize() {
		// Throws IllegalStateException unless makePlayer was called first.
		checkForPlayer();

		// Size mode only matters for video; audio players are left untouched.
		if (playbackType == SupportedMedia.VIDEO_PLAYBACK) {
			mediaPlayerImpl.setVideoSizeMode(videoSizeMode);
		}

		mediaPlayerImpl.setEncryptionKey(encryptionKey);
		/*
		 * Configures if the start frame should be shown at the end of playback. By default it is 'false'.
		 */
		mediaPlayerImpl.setShowStartFrameAtEnd(showStartFrameAtEnd);
		// Unboxing throws NullPointerException if auto play was never set.
		mediaPlayerImpl.setAutoPlay(autoPlayAvailable);
		mediaPlayerImpl.setAutoLoop(autoLoopAvailable);
		mediaPlayerImpl.setControlPanelAvailable(!hideControlPanel);
		// Keeps the loop button in step with the loop setting just passed to the player.
		controlPanel.getLoopButtonModel().getComponent().setSelected(autoLoopAvailable);

		// The cursor is only ever hidden here, never made visible again.
		if (hideMouse) {
			mediaPlayerImpl.setMouseCursorVisible(false);
		}

		return this;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer initializeAndOpen(File mediaFile, String mediaFileURI) {
		// Checked before initialize so bad arguments leave the player unconfigured.
		if (mediaFile == null) {
			throw new IllegalArgumentException("Null: mediaFile");
		} else if (mediaFileURI == null) {
			throw new IllegalArgumentException("Null: mediaFileURI");
		}

		// Settings are applied before the file is opened; the existence check follows, so a
		// missing file still leaves the player initialized.
		initialize();
		if (!mediaFile.exists()) {
			throw new IllegalArgumentException("Media file not found: " + mediaFile.getAbsolutePath());
		}
		/* Open */
		mediaPlayerImpl.openMediaFile(mediaFile, mediaFileURI);
        /* Set the start and end frame values */
		if (startFrame != null) {
			// Frame limits are set after opening, once the media is loaded.
			mediaPlayerImpl.setStartFrame(startFrame);
		}
		if (endFrame != null) {
			mediaPlayerImpl.setEndFrame(endFrame);
		}
		/* Set the countdown for this session */
		if (countdown != null && countdownText != null) {
			// Needs both text and seconds; either alone is ignored.
			mediaPlayerImpl.setCountdown(countdownText, countdown);
			// Make sure we're showing the 'blank' panel
			mediaPlayerImpl.getControlPanel().showPanel("blank");
		}
		/* Set the playback maximum for this session */
		if (playbackMaximum != null) {
			// The message strings may be null; they are passed through unchecked.
			mediaPlayerImpl.setPlaybackMaximum(playbackMaximum, currentPlaybackMsg, remainingPlaybacksMsg);
		}
		// Last step, after every limit and countdown is in place.
		mediaPlayerImpl.showMedia();

		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer isVideo(boolean video) {
		// Only affects whether initialize sets the video size mode.
		playbackType = video ? SupportedMedia.VIDEO_PLAYBACK : SupportedMedia.AUDIO_PLAYBACK;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayer makePlayer() {
		// Each call makes a new player bound to the shared control panel and error handler.
		mediaPlayerImpl = new MediaPlayerImpl(controlPanel, errorHandler);
		return mediaPlayerImpl;
	}

	/**
     * Sets whether 'auto play' should be available.
	 */
	@Override
	public MediaPlayerInitializer setAutoPlayAvailable(boolean autoPlay) {
		autoPlayAvailable = autoPlay;
		return this;
	}

	/**
     * Sets whether 'auto loop' should be available.
	 */
	@Override
	public MediaPlayerInitializer setAutoLoopAvailable(boolean autoLoop) {
		autoLoopAvailable = autoLoop;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setCountdown(String countdownText, int seconds) {
		// Stored together; initializeAndOpen uses them only as a pair.
		this.countdownText = countdownText;
		this.countdown = seconds;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setEncryptionKey(String key) {
		this.encryptionKey = key;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setEndFrame(int endFrame) {
		this.endFrame = endFrame;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setHideControlPanel(boolean hideControlPanel) {
		this.hideControlPanel = hideControlPanel;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setHideMouseCursor(boolean hideMouseCursor) {
		this.hideMouse = hideMouseCursor;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setIsVideo(boolean video) {
		playbackType = video ? SupportedMedia.VIDEO_PLAYBACK : SupportedMedia.AUDIO_PLAYBACK;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setPlaybackMaximum(int playbackMaximum, String currentPlaybackMsg, String remainingPlaybacksMsg) {
		this.playbackMaximum = playbackMaximum;
		this.currentPlaybackMsg = currentPlaybackMsg;
		this.remainingPlaybacksMsg = remainingPlaybacksMsg;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setReturnToStartFrameAtEnd(boolean value) {
		this.showStartFrameAtEnd = value;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setStartFrame(int startFrame) {
		this.startFrame = startFrame;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer setVideoSizeMode(VideoSizeMode videoSizeMode) {
		// Applied only when the playback type is video.
		this.videoSizeMode = videoSizeMode;
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MediaPlayerInitializer showStartFrameAtEnd() {
		showStartFrameAtEnd = true;
		return this;
	}
}

package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import java.io.File;

/**
 * Configures and opens a media player; each setter returns this initializer so that calls can be chained.
 */
public interface MediaPlayerInitializer {
	MediaPlayerInitializer autoPlayOff();

	MediaPlayerInitializer autoPlayOn();

	MediaPlayerInitializer autoLoopOff();

	MediaPlayerInitializer autoLoopOn();

	/**
	 * Returns the control panel rather than this initializer, so it cannot be followed by another
	 * chained call.
	 */
	MediaPlayerControlPanel getControlPanel();

	MediaPlayerInitializer hideControlPanel();

	MediaPlayerInitializer hideMouseCursor();

	MediaPlayerInitializer initialize();

	/**
	 * Takes the media both as a File and as a URI string.
	 */
	MediaPlayerInitializer initializeAndOpen(File mediaFile, String mediaFileURI);

	MediaPlayerInitializer isVideo(boolean video);

	/**
	 * Returns the player rather than this initializer, so it ends a chain of calls.
	 */
	MediaPlayer makePlayer();

	MediaPlayerInitializer setAutoPlayAvailable(boolean autoPlay);

	MediaPlayerInitializer setAutoLoopAvailable(boolean autoLoop);

	MediaPlayerInitializer setCountdown(String countdownText, int seconds);

	MediaPlayerInitializer setEncryptionKey(String key);

	MediaPlayerInitializer setEndFrame(int endFrame);

	MediaPlayerInitializer setHideControlPanel(boolean hideControlPanel);

	MediaPlayerInitializer setHideMouseCursor(boolean hideMouseCursor);

	MediaPlayerInitializer setIsVideo(boolean video);

	MediaPlayerInitializer setPlaybackMaximum(int playbackMaximum, String currentPlaybackMsg, String remainingPlaybacksMsg);

	MediaPlayerInitializer setReturnToStartFrameAtEnd(boolean value);

	MediaPlayerInitializer setStartFrame(int startFrame);

	MediaPlayerInitializer setVideoSizeMode(VideoSizeMode videoSizeMode);

	MediaPlayerInitializer showStartFrameAtEnd();
}

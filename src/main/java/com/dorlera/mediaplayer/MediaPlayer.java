package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.mediaplayer.state.MediaPlayerState;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;

import org.apache.commons.lang.mutable.MutableInt;

public interface MediaPlayer extends Playable {

	/**
	 * Volume runs from MIN_VOLUME to MAX_VOLUME and starts at DEFAULT_VOLUME, halfway.
	 */
	public static final int MIN_VOLUME = 0;
	public static final int MAX_VOLUME = 100;
	public static final int DEFAULT_VOLUME = 50;
	public static final int MIN_PROGRESS = 0;
	/**
	 * Progress is scaled to 0..MAX_PROGRESS, not to frames or seconds. E.g. 250 is one quarter of
	 * the way through.
	 */
	public static final int MAX_PROGRESS = 1000;

	/**
	 * Subscribes an ActionListener to the media player.
	 * 
	 * @param l
	 *            the listener to add
	 */
	public void addActionListener(ActionListener l);

	/**
	 * Registers a listener to be notified of media position changes.
	 * 
	 * @param l
	 *            the listener to add
	 * @see #removeMediaPositionListener(MediaPositionListener)
	 */
	public void addMediaPositionListener(MediaPositionListener l);

	/**
	 * @return the JComponent on which the player displays its components.
	 */
	public JComponent getComponent();

	/**
	 * @return the control panel of this media player
	 */
	public MediaPlayerControlPanel getControlPanel();

	/**
	 * @return the current frame
	 */
	public int getCurrentFrame();

	/**
	 * @return the end frame
	 */
	public int getEndFrame();

	public int getFrameJitter();

	public String getMediaFilePath();

	/**
	 * A fraction of the media already played.
	 */
	public double getPercentDone();

	public double getPlaybackFrameRate();

	/**
	 * @return the start frame
	 */
	public int getStartFrame();

	/**
	 * @return the current state of the player
	 */
	public MediaPlayerState getState();

	/**
	 * Frame counts and positions are in video frames. Time is given apart, in seconds, by
	 * getTotalTimeSeconds.
	 */
	public int getTotalFrames();

	/**
	 * @return the total time of the media, in seconds
	 */
	public int getTotalTimeSeconds();

	public double getVideoFrameRate();

	public boolean hasPlayed();

	/**
	 * @return whether the player loops the media automatically
	 */
	public boolean isAutoLoop();

	/**
	 * @return whether this player plays video
	 */
	public boolean isVideoPlayer();

	/**
	 * showMedia and release are part of the player's life cycle. Release ends the player's use.
	 */
	public void showMedia();

	public void release();

	/**
	 * Removes a previously registered media position listener.
	 *
	 * @param l
	 *            the listener to remove
	 * @see #addMediaPositionListener(MediaPositionListener)
	 */
	public void removeMediaPositionListener(MediaPositionListener l);

	/**
	 * Sets the audio panel the player should use.
	 *
	 * @param audioPanel
	 *            the Component the player uses for audio display
	 */
	public void setAudioPanel(Component audioPanel);

	/**
	 * Changes whether or not the Media Player will loop the media endlessly
	 * 
	 * @param autoLoop
	 *            whether or not the media player will loop the media
	 */
	public void setAutoLoop(boolean autoLoop);

	/**
	 * Changes whether or not the MediaPlayer plays the media on startup.
	 * 
	 * @param autoPlay
	 *            whether or not to automatically play the media
	 */
	public void setAutoPlay(boolean autoPlay);

	/**
	 * Sets the panel shown behind the media.
	 * 
	 * @param backPanel
	 *            the background panel
	 */
	public void setBackPanel(Component backPanel);

	/**
	 * Sets whether the control panel is available
	 */
	public void setControlPanelAvailable(boolean b);

	/**
	 * Sets a countdown for the player.
	 * 
	 * @param counterLabel
	 *            the label of the countdown
	 * @param ticks
	 *            the number of ticks to count down
	 */
	public void setCountdown(String counterLabel, int ticks);

	/**
	 * Sets the current frame.
	 * 
	 * @param frame
	 *            the new current frame
	 */
	public void setCurrentFrame(int frame);

	/**
	 * Sets the key used to decrypt the media to be played.
	 * 
	 * @param key the key needed to decrypt the given media
	 */
	public void setEncryptionKey(String key);

	/**
	 * @param endFrame
	 *            the endFrame the displayed media will stop at
	 */
	public void setEndFrame(int endFrame);

	/**
	 * Loads the specified media file into the media player.
	 *
	 * @param mediaFile
	 *            the file to open
	 * @param location
	 *            the location of the media
	 */
	public void openMediaFile(File mediaFile, String location);

	/**
	 * Sets whether the player has played to completion.
	 * 
	 * @param hasPlayed
	 *            whether the media has completely played
	 */
	public void setHasCompletelyPlayed(boolean hasPlayed);

	/**
	 * Shows or hides the mouse cursor over the player.
	 */
	public void setMouseCursorVisible(boolean setVisibile);

	/**
	 * Sets the playback maximum for the progress component of the media player.
	 *
	 * @param maximum
	 *            the playback maximum
	 * @param text
	 *            the text to display
	 * @param tooltip
	 *            the tooltip to display
	 */
	public void setPlaybackMaximum(int maximum, String text, String tooltip);

	/**
	 * Sets how many times the media may be played.
	 */
	public void setPlays(int plays);

	/**
	 * @param showStartFrameAtEnd
	 *            whether or not the start frame is shown at the end
	 */
	public void setShowStartFrameAtEnd(boolean showStartFrameAtEnd);

	/**
	 * @param startFrame
	 *            specifies the first frame the media player will start playing the
	 *            media file from
	 */
	public void setStartFrame(int startFrame);

	/**
	 * Sets how the video is sized inside the component.
	 */
	public void setVideoSizeMode(VideoSizeMode mode);

	/**
	 * Set the volume to a specific value, from {@link #MIN_VOLUME} to
	 * {@link #MAX_VOLUME}.
	 * 
	 * @param volume
	 *            the new volume
	 */
	public void setVolume(int volume);

	/**
	 * Sets the object holding the volume of this player.
	 * 
	 * @param volume
	 *            the volume to be used
	 */
	public void setVolumeObject(MutableInt volume);

	/**
	 * Turn on/off the mute.
	 * 
	 * @param muted
	 *            Should this player be muted (true) or not (false)
	 */
	public void setVolumeMuted(boolean muted);

	/**
	 * @return the current audio volume level for this player.
	 */
	public int getVolume();

	/**
	 * Stops playing the media.
	 */
	public void stopMedia();

	/**
	 * Asks the progress bar to redraw its color from the current state.
	 */
	public void updateProgressBarColor();

}

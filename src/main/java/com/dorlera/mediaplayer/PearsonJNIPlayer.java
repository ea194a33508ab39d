/*
 * Declares the operations that a natively backed player provides: init, setRenderCanvas and
 * destroy for its lifecycle, opening a keyed media file, play, pause and stop, frame and time
 * queries, volume control, window syncing, and listener callbacks for log messages and the end of
 * playback.
 */
package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.mediaplayer.ui.JNICanvas;

/**
 * Spells out the methods needed to fulfill the 'media player' API.
 */
public interface PearsonJNIPlayer {

	public boolean destroy();

	/**
	 * In the shown implementation, 0 maps to -10000 and any other percentage p maps to
	 * 1000·ln(p/100); for example, 50 gives -693.
	 */
	public int getAdjustedVolumeValue(int percentage);

	/**
	 * Inverse of the above: -10000 maps to 0, and -693 gives 100·e^-0.693, which truncates to 50.
	 */
	public int getReverseAdjustedVolumeValue(int adjustedPercentage);

	public String getBackgroundColor();

	public int getCurrentFrame();

	public int getCurrentSeconds(int frame);

	public int getEndFrame();

	public int getFrameJitter();

	public double getPlaybackFrameRate();

	public double getProgress();

	public int getStartFrame();

	public int getTotalFrames();

	public int getTotalSeconds();

	public double getVideoFrameRate();

	public int getVideoHeight();

	public int getVideoWidth();

	public boolean hasPlayed();

	public boolean init();

	public boolean isAutoLoop();

	public boolean isPlaying();

	public boolean isVideoPlayer();

	public void log(int level, String message);

	public void mouseDown(int type, int timeStamp, int buttons);

	/**
	 * The encryption key comes first and the file name second.
	 */
	public void openMediaFile(String encryptionKey, String fileName);

	public void pause();

	public void play();

	public void playbackAtEnd();

	public void registerListener(PlayerEventListener listener);

	public void setAutoLoopEnabled(boolean enabled);

	public void setCurrentFrame(int nextFrame);

	public void setEndFrame(int endFrame);

	public void setMouseCursorVisible(boolean visible);

	public boolean setRenderCanvas(JNICanvas canvas);

	public void setStartFrame(int startFrame);

	public void setVideoSizeMode(VideoSizeMode mode);

	public void setVolume(int value);

	public void setVolumeMuted(boolean muted);

	public int getVolume();

	public void stop();

	public void syncWindow(int x, int y, int width, int height);
}

package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.mediaplayer.ui.JNICanvas;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The media playback engine.
 */
public class PearsonLegacyMediaPlayer implements PearsonJNIPlayer {

	/**
	 * Static helpers let native code log through this logger.
	 */
	private static Logger LOG = Logger.getLogger(PearsonLegacyMediaPlayer.class);

	public static void logInfo(String message) {
		LOG.info(message);
	}

	public static void logError(String message) {
		LOG.error(message);
	}

	public static void logDebug(String message) {
		LOG.debug(message);
	}

	/**
	 * Value used for zero percent; ln(0) is undefined, so zero is special-cased.
	 */
	private static final int SILENCE_VOLUME_VALUE = -10000;

	// Loads the JNI library
	static {
		// Runs at class load; a missing library or key fails loading of this class.
		System.loadLibrary("PVLegacyMediaPlayer-" + MediaPlayerProgIDProvider.getValue("DLLVersion"));
	}

	// Listeners notified of log messages and of the end of playback
	private List<PlayerEventListener> listeners = new ArrayList<PlayerEventListener>();


	/**
	 * Returns null if native init or canvas binding fails; callers must check.
	 */
	static PearsonLegacyMediaPlayer create(JNICanvas canvas) {
		final PearsonLegacyMediaPlayer resultPearsonMediaPlayer = new PearsonLegacyMediaPlayer();
		if (resultPearsonMediaPlayer.init()) {
			if (resultPearsonMediaPlayer.setRenderCanvas(canvas)) {
				return resultPearsonMediaPlayer;
			}
		}
		return null;
	}

	private PearsonLegacyMediaPlayer() {
	}

	@Override
	public native boolean destroy();

	/**
	 * Converts a volume percentage to the logarithmic volume value used by the player;
	 * it is the inverse of the 'getReverseAdjustedVolumeValue' method. Zero maps to silence.
	 *
	 * @param inputPercentage The percentage to be 'adjusted'
	 * @return  Int the adjusted value
	 */
	@Override
	public int getAdjustedVolumeValue(int inputPercentage) {
		// Short-circuit and return early if zero...
		if (inputPercentage == 0) {
			return SILENCE_VOLUME_VALUE;
		}
		// 1000 * ln(p/100): 100 gives 0, 50 gives -693, 1 gives -4605. Above 100 gives positive
		// values.
		final double tempAudioDigitalValue = (1000 * Math.log(((double) (inputPercentage)) / 100));
		// Truncates toward zero, so the round trip can be off by one percent.
		return (int) (tempAudioDigitalValue);
	}

	/**
	 * Converts the player's logarithmic volume value back to a percentage; it is the
	 * inverse of the 'getAdjustedVolumeValue' method. Silence maps to zero.
	 *
	 * @param audioOutputDigitalValue the value to be converted to a percentage
	 *
	 * @return  Int the percentage
	 */
	@Override
	public int getReverseAdjustedVolumeValue(int audioOutputDigitalValue) {
		// Short-circuit and return early if silence...
		if (audioOutputDigitalValue == SILENCE_VOLUME_VALUE) {
			return 0;
		}
		// 100 * e^(v/1000): -693 gives 50.007, truncated to 50.
		final double tempAudioDigitalValue = (100 * Math.pow(Math.E, ((double) (audioOutputDigitalValue)) / 1000));
		return (int) (tempAudioDigitalValue);
	}

	@Override
	public native String getBackgroundColor();

	@Override
	public native int getCurrentFrame();

	@Override
	public native int getCurrentSeconds(int frame);

	@Override
	public native int getEndFrame();

	@Override
	public native int getFrameJitter();

	@Override
	public native double getPlaybackFrameRate();

	@Override
	public native double getProgress();

	@Override
	public native int getStartFrame();

	@Override
	public native int getTotalFrames();

	@Override
	public native int getTotalSeconds();

	@Override
	public native double getVideoFrameRate();

	@Override
	public native int getVideoHeight();

	@Override
	public native int getVideoWidth();

	@Override
	public native boolean hasPlayed();

	@Override
	public native boolean init();

	@Override
	public native boolean isAutoLoop();

	@Override
	public native boolean isPlaying();

	@Override
	public native boolean isVideoPlayer();

	@Override
	public void log(int logLevel, String message) {
		// Called for log messages; forwards them with their level to every listener.
		for (PlayerEventListener listener : this.listeners) {
			listener.logInfo(message, logLevel);
		}
	}

	@Override
	public native void mouseDown(int x, int y, int button);

	@Override
	public native void openMediaFile(String encryptionKey, String fileName);

	@Override
	public native void pause();

	@Override
	public native void play();

	@Override
	public void playbackAtEnd() {
		for (PlayerEventListener listener : this.listeners) {
			listener.playbackAtEnd();
		}
	}

	@Override
	public void registerListener(PlayerEventListener listener) {
		// Duplicates are not filtered; a listener added twice is notified twice.
		this.listeners.add(listener);
	}

	@Override
	public native void setAutoLoopEnabled(boolean enabled);

	@Override
	public native void setCurrentFrame(int nextFrame);

	@Override
	public native void setEndFrame(int endFrame);

	@Override
	public native void setMouseCursorVisible(boolean visible);

	@Override
	public native boolean setRenderCanvas(JNICanvas canvas);

	@Override
	public native void setStartFrame(int startFrame);

	@Override
	public void setVideoSizeMode(VideoSizeMode mode) {
		// Native side takes the enum's integer mode.
		setVideoSizeMode(mode.getMode());
	}

	private native void setVideoSizeMode(int mode);

	@Override
	public native void setVolume(int value);

	@Override
	public native void setVolumeMuted(boolean muted);

	@Override
	public native int getVolume();

	@Override
	public native void stop();

	@Override
	public native void syncWindow(int x, int y, int width, int height);
}

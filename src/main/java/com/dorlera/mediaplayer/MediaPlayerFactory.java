package com.dorlera.mediaplayer;

import com.dorlera.mediaplayer.mediaInfo.PVMediaInfo;
import com.dorlera.mediaplayer.ui.JNICanvas;
import com.dorlera.mediaplayer.validation.MediaValidationContext;
import com.dorlera.mediaplayer.validation.MediaValidationFault;
import com.dorlera.mediaplayer.validation.MediaValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Create a Media Player from the Media Info, validating the media before creating the player
 */
public class MediaPlayerFactory {
	/**
	 * Singleton instance, built when the class loads so the validation context is fetched once.
	 */
	private static final Logger LOG = Logger.getLogger(MediaPlayerFactory.class);
	private static final MediaPlayerFactory FACTORY = new MediaPlayerFactory();

	private final MediaValidationContext context;

	/**
	 * Private default constructor to support Singleton.
	 */
	private MediaPlayerFactory() {
		this.context = MediaValidationContext.getContext();
	}

	/**
	 * Validates the given PVMediaInfo, logs the faults found and creates a player for the given JNICanvas.
	 */
	public static PearsonJNIPlayer makeJNIPlayer(PVMediaInfo mediaInfo, JNICanvas canvas) {
		// The path is quoted so that spaces or empty URIs are visible in log lines.
		String mediaPath = "\"" + mediaInfo.getMediaURI() + "\"";
		LOG.info("Multimedia " + mediaPath + " summary: " + mediaInfo.summary());

		// Validate media info
		MediaValidator validator = FACTORY.context.getMediaValidator();
		List<MediaValidationFault> faults = new ArrayList<>();
		// Faults are only logged; none of them, whatever the severity, stops the player from being
		// created.
		faults.addAll(validator.validate(mediaInfo, null, mediaInfo.getMediaURI()));
		// Log validation faults at info level
		for (MediaValidationFault f : faults) {
			LOG.info(String.format("Multimedia VALIDATION %s : %s", f.getSeverity(), f.getDescription()));
		}
		LOG.info("Multimedia - Creating media player for media " + mediaPath);
		// The media info is used only for validation and logging; the player is built from the
		// canvas alone.
		return PearsonLegacyMediaPlayer.create(canvas);
	}
}

package pearson.accommodation;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPlayerInitializer;
import com.dorlera.mediaplayer.MediaPositionListener;
import com.dorlera.mediaplayer.comadapter.enums.VideoSizeMode;
import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.TokenResolver;
import vue.exam.driver.ui.frame.DeliveryFrame;
import vue.exam.driver.ui.generation.templating.model.dialog.AccommodationDialogStrategy;

/**
 * VideoAction. Plays video and blocks until it is concluded.
 * 
 */
public final class VideoAccommodationAction implements AccommodationAction {
	
	/** The logger. */
	private static final Category LOG = Logger
			.getLogger(VideoAccommodationAction.class);
	
	/** The Accommodation dialog strategy. */
	private final AccommodationDialogStrategy accommodationDialog;
	
	/**
	 * Marker to handle a canceled media.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean();
	
	/** MediaPlayer Component for the media dialogs. */
	private final MediaPlayerInitializer mediaPlayerInitializer;
	
	/** The semaphore which this action waits upon. */
	private final Semaphore videoSemaphore = new Semaphore(0);
	
	/**
	 * Listener for the end of the video; also used to signal cancellation.
	 */
	private MediaPositionListener positionListener;
	
	/** The video size factor relative to the frame; 0 leaves the player's size unchanged. */
	private final double videoSizeFactor;
	
	/** The video uri. */
	private String uri;
	
	/**
	 * Holds the initialization status.
	 */
	private boolean configured;
	
	/** The {@link DeliveryFrame} that this action is associated with. */
	private final DeliveryFrame deliveryFrame;
	
	/**
	 * @param accommodationDialog
	 *            the dialog showing the video.
	 * @param defaultFrame
	 *            the frame whose size bounds the video.
	 * @param mediaComponent
	 *            the media player initializer.
	 * @param resourceContainer
	 *            the container holding the video size factor.
	 */
    public VideoAccommodationAction(
        final AccommodationDialogStrategy accommodationDialog,
        final DeliveryFrame defaultFrame,
        final MediaPlayerInitializer mediaComponent,
        final ResourceContainer resourceContainer)
    {
		Validator.requireNonNull("mediaComponent", mediaComponent);
		Validator.requireNonNull("defaultFrame", defaultFrame);
		Validator.requireNonNull("accommodationDialog", accommodationDialog);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		mediaPlayerInitializer = mediaComponent;
		deliveryFrame = defaultFrame;		
		this.accommodationDialog = accommodationDialog;
		// Throws NumberFormatException if the property is not numeric; a missing value fails here
		// too.
		videoSizeFactor =
		        Double.valueOf(resourceContainer.getPropertyResource(
		                "System.Accommodation.Video", "VideoSizeFactor"));
		// Allowed range is 0 to 1 inclusive; 0 disables scaling in execute.
		if ((videoSizeFactor < 0) || (videoSizeFactor > 1)) {
			throw new IllegalArgumentException(
			        "An invalid size for the video window was found; "
			                + "valid sizes are between 1 and 0. Found: "
			                + videoSizeFactor);
		}
	}
	
	/**
	 * Cancel the media.
	 */
	@Override
	public final void cancel() {
		checkConfigured();
		// The flag is set before the listener check so an execute that has not yet created its
		// listener still sees the cancel and ends at once.
		cancelled.set(true);
		if (positionListener != null) {
			LOG.info("Video Interrupted");
			// Ends the video as if it had finished, which closes the dialog and wakes the blocked
			// execute thread.
			positionListener.mediaAtEnd();
		}
	}
	
	/**
	 * Verify that this instance has been initialized.
	 */
	private void checkConfigured() {
		if (!configured) {
			throw new IllegalStateException("Not Configured");
		}
	}
	
	@Override
	public final void configure(final String uri2) {
		uri = uri2;
		cancelled.set(false);
		configured = true;
	}
	
	/**
	 * Blocks the current thread until the media has completed.
	 * 
	 * @param tokenResolver
	 *            The TokenResolver to resolve and substitute tokens in the uri.
	 */
	@Override
	public final void execute(final TokenResolver tokenResolver) {
		checkConfigured();
		Validator.requireNonNull("tokenResolver", tokenResolver);
		final String fileUri = tokenResolver.resolve(uri);
		// A blank resolved uri means nothing to play, so the call returns without blocking.
		if (StringUtils2.isBlank(fileUri)) {
			return;
		}
		
		final Component frame = deliveryFrame.getFrame();
		final Dimension frameSize = frame.getSize();
		final File file = new File(fileUri);
		final MediaPlayer mp = mediaPlayerInitializer.makePlayer();
		mediaPlayerInitializer.showStartFrameAtEnd()
		        .setVideoSizeMode(VideoSizeMode.FIT).hideControlPanel()
		        .autoPlayOn().autoLoopOff().isVideo(true)
		        .initializeAndOpen(file, fileUri);
		// Scale the player to fit within the given fraction of the frame
		if (videoSizeFactor > 0) {
			final Dimension preferredSize =
			        mp.getComponent().getPreferredSize();
			// Example: a 1000x800 frame with factor 0.5 bounds the video to 500x400; intValue
			// truncates fractions.
			final Dimension size =
			        DisplayUtils.scaleDimension(preferredSize, new Dimension(
			                new Double(frameSize.width * videoSizeFactor)
			                        .intValue(),
			                new Double(frameSize.height * videoSizeFactor)
			                        .intValue()));
			mp.getComponent().setPreferredSize(size);
			mp.getComponent().setSize(size);
		}
		
		positionListener =
		        new VideoEndListener(accommodationDialog, mp, videoSemaphore);
		mp.addMediaPositionListener(positionListener);
		// A cancel that arrived before the listener existed is honored here instead of opening the
		// dialog.
		if (cancelled.get()) {
			positionListener.mediaAtEnd();
		} else {
			accommodationDialog.setContent(mp);
			accommodationDialog.open();
			LOG.info(new StringBuilder("Playing Video File \"")
			        .append(fileUri).append("\"").toString());
			try {
				// Blocks until the listener releases a permit at end of media or on cancel.
				videoSemaphore.acquire();
			} catch (final InterruptedException e) {
				// On interrupt the media is ended so the player and dialog are released; the
				// interrupt status is not restored.
				positionListener.mediaAtEnd();
			}
		}
	}
	
	/**
	 * @return a description of this action.
	 */
	@Override
	public final String toString() {
		return new StringBuilder()
		        .append(getClass().getSimpleName())
		        .append('{')
		        .append("uri='")
		        .append(uri).append('\'')
		        .append('}')
		        .toString();
	}
}

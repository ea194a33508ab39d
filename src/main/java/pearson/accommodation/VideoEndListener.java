package pearson.accommodation;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPositionListener;
import com.dorlera.util.Validator;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;

import vue.exam.driver.ui.dialog.DialogStrategy;

/**
 * VideoEndListener. At the end of the media it releases the media player,
 * closes the dialog and releases the semaphore.
 * 
 */
final class VideoEndListener implements MediaPositionListener {

	/** The dialog strategy. */
	private final DialogStrategy dialogStrategy;

	/** the {@link MediaPlayer}. */
	final MediaPlayer mediaPlayer;

	/** The {@link Semaphore} that this action holds up. */
	private final Semaphore semaphore;

	/**
	 * Create a VideoEndListener for the given {@link MediaPlayer}.
	 * 
	 * @param dialog
	 *            the media dialog.
	 * @param mp
	 *            the media player.
	 * @param sem
	 *            the parent video semaphore.
	 */
	VideoEndListener(final DialogStrategy dialog, final MediaPlayer mp,
	        final Semaphore sem) {
		// Each check names the argument, so a null fails before any field is set.
		Validator.requireNonNull("dialogStrategy", dialog);
		Validator.requireNonNull("mediaPlayer", mp);
		Validator.requireNonNull("semaphore", sem);
		dialogStrategy = dialog;
		mediaPlayer = mp;
		semaphore = sem;
	}

	/**
	 * Releases the media player on the event dispatch thread, closes the
	 * underlying dialog and releases the {@link Semaphore}.
	 */
	@Override
    public final void mediaAtEnd() {
		// The player must be released on the event dispatch thread; calling invokeAndWait from
		// that thread would throw, so it is released directly there.
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				mediaPlayer.release();
			} else {
				try {
					// invokeAndWait blocks until the release has run, so the dialog closes and the
					// semaphore is released only after the player is gone.
					SwingUtilities.invokeAndWait(new MediaPlayerReleaseTask(this));
				} catch (final InterruptedException e) {
					// Wrapped unchecked; the finally blocks below still close the dialog and
					// release the semaphore.
					throw new RuntimeException(e);
				} catch (final InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		} finally {
			try {
				// Nested finally: a failing close still releases the semaphore, so the waiting
				// thread is not left blocked.
				dialogStrategy.close();
			} finally {
				// Releasing last wakes the thread blocked in the video action's acquire. Each call adds a
				// permit, so calling this twice leaves a spare permit.
				semaphore.release();
			}
		}
	}

	/**
	 * Nothing to do at the start; only the end releases anything.
	 */
	@Override
    public final void mediaAtStart() {}
}

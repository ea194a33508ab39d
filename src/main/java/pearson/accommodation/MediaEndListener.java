package pearson.accommodation;

import com.dorlera.mediaplayer.MediaPlayer;
import com.dorlera.mediaplayer.MediaPositionListener;
import com.dorlera.util.Validator;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;

import vue.exam.driver.ui.dialog.DialogStrategy;

/**
 * Releases the media player, closes the dialog and releases the semaphore when the media ends.
 */
final class MediaEndListener
	implements MediaPositionListener
{
	/**
	 * The dialog to close.
	 */
	private final DialogStrategy dialogStrategy;

	/**
	 * The media player to release.
	 */
	final MediaPlayer mediaPlayer;

	/**
	 * The semaphore to release.
	 */
	private final Semaphore semaphore;

	/**
	 * @param dialogStrategy the dialog to close
	 * @param mediaPlayer the media player to release
	 * @param semaphore the semaphore to release
	 */
	MediaEndListener(final DialogStrategy dialogStrategy, final MediaPlayer mediaPlayer, final Semaphore semaphore)
	{
		// All three are required, because mediaAtEnd dereferences each of them without a check.
		Validator.requireNonNull("dialogStrategy", dialogStrategy);
		Validator.requireNonNull("mediaPlayer", mediaPlayer);
		Validator.requireNonNull("semaphore", semaphore);

		this.dialogStrategy = dialogStrategy;
		this.mediaPlayer = mediaPlayer;
		this.semaphore = semaphore;
	}

	/**
	 *
	 * @see com.dorlera.mediaplayer.MediaPositionListener#mediaAtEnd()
	 */
	@Override
	public final void mediaAtEnd()
	{
		// The player is always released on the Swing event dispatch thread. Off that thread,
		// invokeAndWait blocks until the release has finished, so the dialog never closes before
		// the player is released.
		if (SwingUtilities.isEventDispatchThread())
		{
			this.mediaPlayer.release();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(new MediaPlayerReleaseOnEdt(this));
			}
			catch (final InterruptedException ie)
			{
				// Interruption and failures inside the release are rethrown unchecked, after the
				// dialog is closed and the semaphore is released.
				this.dialogStrategy.close();
				this.semaphore.release();
				throw new RuntimeException(ie);
			}
			catch (final InvocationTargetException ite)
			{
				this.dialogStrategy.close();
				this.semaphore.release();
				throw new RuntimeException(ite);
			}
		}

		// The semaphore is released last, so a thread waiting on it resumes only after the player
		// is released and the dialog is closed.
		this.dialogStrategy.close();
		this.semaphore.release();
	}

	/**
	 * Does nothing.
	 * @see com.dorlera.mediaplayer.MediaPositionListener#mediaAtStart()
	 */
	@Override
	public final void mediaAtStart()
	{
	}
}

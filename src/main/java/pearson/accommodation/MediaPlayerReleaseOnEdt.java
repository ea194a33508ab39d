package pearson.accommodation;

/**
 * Releases the media player of a media end listener.
 */
final class MediaPlayerReleaseOnEdt
	implements Runnable
{

	/**
	 * the media end listener that owns this instance
	 */
	final MediaEndListener owner;

	/**
	 * @param mediaEndListener the media end listener that owns this instance
	 */
	MediaPlayerReleaseOnEdt(final MediaEndListener mediaEndListener)
	{
		// The owner is used in run(), which reads its package-visible mediaPlayer field.
		this.owner = mediaEndListener;
	}

	/**
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// This is meant to run on the event dispatch thread through invokeAndWait from
		// MediaEndListener.
		this.owner.mediaPlayer.release();
	}
}

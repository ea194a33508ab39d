package pearson.accommodation;

/**
 * Releases the media player of a media end listener.
 */
final class MediaPlayerReleaseTask
	implements Runnable
{

	/**
	 * the video end listener that owns this instance
	 */
	final VideoEndListener owner;

	/**
	 * @param videoEndListener the video end listener that owns this instance
	 */
	MediaPlayerReleaseTask(final VideoEndListener videoEndListener)
	{
		// The owner is used in run(), which reads its mediaPlayer field.
		this.owner = videoEndListener;
	}

	/**
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// This releases the player held by the VideoEndListener owner.
		this.owner.mediaPlayer.release();
	}
}

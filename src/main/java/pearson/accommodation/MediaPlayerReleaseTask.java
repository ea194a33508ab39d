package pearson.accommodation;

/**
 * Releases the media player of a media end listener.
 */
final class MediaPlayerReleaseTask
	implements Runnable
{

	/**
	 * the media end listener 2 that owns this instance
	 */
	final MediaEndListener2 owner;

	/**
	 * @param mediaEndListener2 the media end listener 2 that owns this instance
	 */
	MediaPlayerReleaseTask(final MediaEndListener2 mediaEndListener2)
	{
		// The owner is used in run(), which reads its mediaPlayer field.
		this.owner = mediaEndListener2;
	}

	/**
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// This releases the player held by the MediaEndListener2 owner.
		this.owner.mediaPlayer.release();
	}
}

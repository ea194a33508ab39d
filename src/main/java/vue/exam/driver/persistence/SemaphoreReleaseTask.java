/*
 * Runnable that calls release on the frame field of its RefreshFrameHandler owner when run.
 */
package vue.exam.driver.persistence;

final class SemaphoreReleaseTask implements Runnable
{
	final RefreshFrameHandler owner;

	SemaphoreReleaseTask( final RefreshFrameHandler owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run()
	{
		this.owner.frame.release();
	}
}

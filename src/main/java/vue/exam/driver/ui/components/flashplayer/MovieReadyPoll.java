/*
 * Repeatedly checks whether the loaded movie is ready and returns how many checks it took.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

import java.util.concurrent.Callable;

final class MovieReadyPoll implements Callable<Integer> {
    final FlashPlayer player;

    MovieReadyPoll(FlashPlayer player)
    {
        this.player = player;
    }

    public final Integer call()
    {
        // Counts the checks; for example, a movie that is ready on the third check returns 3.
        int i = 0;
        while (true)
        {
            i++;
            final boolean[] isReady = new boolean[1];
            // Each check runs through staCall under activeXLock, and isReady is read after staCall
            // returns.
            synchronized (this.player.activeXLock)
            {
                this.player.activeXControl.staCall(new Runnable() {
                    public final void run() {
						try{
							int frame = player.comComponent.getFrameNum();
							boolean playing = player.comComponent.isPlaying();
							// The movie counts as ready once it has stopped playing or has moved
							// past frame 0.
							isReady[0] = ((!playing) || (frame > 0));
						} catch (ComJniException e) {
							throw new RuntimeException(e);
						}
                    }
                });
            }
            if (isReady[0]){
            	break;
            }
            try
            {
                // Waits 100 ms between checks. The loop has no upper bound and ends only when a
                // check reports ready or throws.
                Thread.sleep(100L); 
            } catch (InterruptedException e) {
            }
        }
        return Integer.valueOf(i);
    }
}

/*
 * Loads a SWF file into the Flash control, passing its absolute path, and wraps any failure in a
 * RuntimeException.
 */
package vue.exam.driver.ui.components.flashplayer;

import java.io.File;

final class SetMovieTask implements Runnable {
    final FlashPlayer player;
    final File swfFile;

    SetMovieTask(FlashPlayer player, File swfFile) {
        this.player = player;
        this.swfFile = swfFile;
    }

    public final void run()
    {
        try {
            player.comComponent.setMovie(this.swfFile.getAbsolutePath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

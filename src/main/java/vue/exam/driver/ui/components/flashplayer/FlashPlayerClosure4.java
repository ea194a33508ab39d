package vue.exam.driver.ui.components.flashplayer;

import java.io.File;

final class FlashPlayerClosure4 implements Runnable {
    final FlashPlayer player;
    final File swfFile;

    FlashPlayerClosure4(FlashPlayer player, File swfFile) {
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

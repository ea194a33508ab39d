package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

import java.util.Iterator;

final class FlashPlayerClosure7 implements Runnable {
	final FlashPlayer player;

	FlashPlayerClosure7(FlashPlayer player) {
		this.player = player;
	}

	public final void run() {
		try {
			Iterator<FlashPlayerEventListener> it = player.listenerList.iterator();
			while (it.hasNext()) {
				FlashPlayerEventListener listener = (FlashPlayerEventListener) it.next();
				player.comComponent.remove_IShockwaveFlashEventsListener(listener);
			}
		} catch (ComJniException cje) {
			throw new RuntimeException(cje);
		}
		player.comComponent.release();
		player.comComponent = null;
	}
}

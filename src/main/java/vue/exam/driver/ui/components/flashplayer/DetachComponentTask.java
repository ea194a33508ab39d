/*
 * Undoes AttachComponentTask. It unregisters each listener in player.listenerList from the
 * control, then releases the control and clears player.comComponent.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

import java.util.Iterator;

final class DetachComponentTask implements Runnable {
	final FlashPlayer player;

	DetachComponentTask(FlashPlayer player) {
		this.player = player;
	}

	public final void run() {
		try {
			Iterator<FlashPlayerEventListener> it = player.listenerList.iterator();
			while (it.hasNext()) {
				FlashPlayerEventListener listener = it.next();
				player.comComponent.remove_IShockwaveFlashEventsListener(listener);
			}
		} catch (ComJniException cje) {
			throw new RuntimeException(cje);
		}
		// These two steps run only if every removal succeeded; a ComJniException skips them and
		// leaves the component attached.
		player.comComponent.release();
		player.comComponent = null;
	}
}

/*
 * Connects a FlashPlayer to its native Flash control. It wraps the raw COM pointer, stores the
 * resulting ShockwaveFlash in player.comComponent, and then registers every listener already in
 * player.listenerList, so events reach listeners added before the control existed.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.jcw.IUnknownJCW;

import java.util.Iterator;

import vue.exam.driver.ui.components.flashplayer.comadapter.ShockwaveFlash;

final class AttachComponentTask implements Runnable {
    final int ptr;
    final FlashPlayer player;

    AttachComponentTask(FlashPlayer player, int ptr) {
        this.player = player;
        this.ptr = ptr;
    }

    public final void run()
    {
        // The temporary IUnknown only serves to obtain the ShockwaveFlash interface, so the
        // finally block releases it whether or not the conversion succeeds.
        IUnknown unknown = IUnknownJCW.getIUnknownFromComPtr(ptr, false);
        try {
            player.comComponent = ShockwaveFlash.getShockwaveFlashFromUnknown(unknown);
        } catch (ComJniException cje) {
            throw new RuntimeException(cje);
        } finally {
            unknown.release();
        }
        // If registering one listener fails, the exception stops the loop and the remaining
        // listeners are not registered.
        Iterator iterator = player.listenerList.iterator();
        while (iterator.hasNext()) {
            FlashPlayerEventListener listener = (FlashPlayerEventListener)iterator.next();
            try {
                player.comComponent.add_IShockwaveFlashEventsListener(listener);
            } catch (ComJniException cje) {
                throw new RuntimeException(cje);
            }
        }
    }
}

/*
 * Runs on the keyboard hook's executor and passes one intercepted event to each registered
 * KeystrokeListener in registration order. It reaches the list through the callback's
 * DisplayDeviceSettings and its KeyboardHook.
 */
package pearson.ime;

import pearson.intercept.KeyboardInterceptedEvent;
import pearson.intercept.KeystrokeListener;

final class ShortcutNotifier implements Runnable
{
    /* Fields *****************************************************************/

    final KeyboardInterceptedEvent event;

    final LowLevelKeyboardCallback owner;

    /* Constructors ***********************************************************/

    ShortcutNotifier (LowLevelKeyboardCallback callback, KeyboardInterceptedEvent event)
    {
        this.owner = callback;
        this.event = event;
    }

    /* Methods ****************************************************************/

    @Override
    public final void run()
    {
        KeyboardHook.logger.info ("Notifying listeners of IME shortcut. Event = " + event);

        // An exception from one listener leaves run, so the listeners after it do not receive this
        // event.
        for (KeystrokeListener listener : owner.owner.hook.listeners)
        {
            listener.keystrokeIntercepted (event);
        }
    }
}

/*
 * Manages a keyboard hook's worker pool and its keystroke listeners. createKeyboardHook starts a
 * two-thread daemon pool and, on Windows only, submits a DisplayDeviceSettings task that gets this
 * hook. removeKeyboardHook unhooks keyboardHook if one is set and stops the pool.
 * LowLevelKeyboardCallback and ShortcutNotifier reach executor, keyboardHook and listeners through
 * the package-private fields. createKeyboardHook must run before removeKeyboardHook, which calls
 * shutdownNow on the executor without a null check.
 */
package pearson.ime;

import com.sun.jna.platform.win32.WinUser.HHOOK;
import com.sun.jna.platform.win32.WinUser.LowLevelKeyboardProc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import pearson.intercept.KeystrokeListener;
import vue.exam.core.util.IndexedDaemonThreadFactory;

public class KeyboardHook
{
    /* Static *****************************************************************/

    final static Logger logger = Logger.getLogger (KeyboardHook.class.getName());

    // The Windows user library; there is none on other systems, where no hook is set.
    final static Win32UserLibrary user32 = com.sun.jna.Platform.isWindows() ? Win32UserLibrary.ATHENA_INSTANCE : null;

    /* Fields *****************************************************************/

    HHOOK keyboardHook;

    LowLevelKeyboardProc hookProc;

    ExecutorService executor;

    /**
     * This is a plain ArrayList that notifier threads iterate, while addListener adds to it from
     * the caller's thread.
     */
    List<KeystrokeListener> listeners = new ArrayList<>();

    /* Methods ****************************************************************/

    public void addListener (KeystrokeListener listener)
    {
        listeners.add (listener);
    }

    public void createKeyboardHook()
    {
        // Two daemon threads are used: one for the DisplayDeviceSettings task and one left for
        // listener notifications.
        executor = Executors.newFixedThreadPool (2, new IndexedDaemonThreadFactory ("Keyboard-Interceptor"));

        if (user32 != null)
        {
            executor.execute (new DisplayDeviceSettings (this));
        }
    }

    public void removeKeyboardHook()
    {
        if (keyboardHook != null)
        {
            user32.UnhookWindowsHookEx (keyboardHook);
        }

        keyboardHook = null;

        // shutdownNow interrupts notifications that are still running and drops queued ones.
        executor.shutdownNow();

        executor = null;
    }
}

package pearson.ime;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef.HMODULE;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.platform.win32.WinUser.MSG;

/**
 * Setup task of the KeyboardHook: installs the low-level keyboard hook on an executor thread and
 * pumps that thread's messages, which Windows needs to call a low-level hook, until the hook is
 * removed.
 */
final class DisplayDeviceSettings implements Runnable
{
    /* Fields *****************************************************************/

    final KeyboardHook hook;

    /* Constructors ***********************************************************/

    DisplayDeviceSettings (KeyboardHook hook)
    {
        this.hook = hook;
    }

    /* Methods ****************************************************************/

    @Override
    public final void run()
    {
        final HMODULE module = Kernel32.INSTANCE.GetModuleHandle (null);

        hook.hookProc = new LowLevelKeyboardCallback (this);
        hook.keyboardHook = KeyboardHook.user32.SetWindowsHookEx (WinUser.WH_KEYBOARD_LL, hook.hookProc, module, 0);

        if (hook.keyboardHook == null)
        {
            KeyboardHook.logger.error ("Installing the keyboard hook failed. Error = " + Kernel32.INSTANCE.GetLastError());
            return;
        }

        KeyboardHook.logger.info ("Keyboard hook installed.");

        // GetMessage returns 0 for WM_QUIT and -1 on error; removeKeyboardHook interrupts this
        // thread through shutdownNow, which ends the loop at the next message.
        final MSG msg = new MSG();
        while (!Thread.currentThread().isInterrupted() && KeyboardHook.user32.GetMessage (msg, null, 0, 0) > 0)
        {
            KeyboardHook.user32.TranslateMessage (msg);
            KeyboardHook.user32.DispatchMessage (msg);
        }
    }
}

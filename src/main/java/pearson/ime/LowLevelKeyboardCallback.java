package pearson.ime;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef.LPARAM;
import com.sun.jna.platform.win32.WinDef.LRESULT;
import com.sun.jna.platform.win32.WinDef.WPARAM;
import com.sun.jna.platform.win32.WinUser.KBDLLHOOKSTRUCT;
import com.sun.jna.platform.win32.WinUser.LowLevelKeyboardProc;

import pearson.intercept.KeyboardInterceptedEvent;
import vue.exam.driver.ui.util.KeyCode;

/**
 * Acts as a low-level keyboard hook procedure that swallows two key combinations: a Shift key
 * while Alt (VK_MENU) is down, and Space while Control is down. Each becomes a
 * KeyboardInterceptedEvent, and listeners are notified on the hook's executor, so the callback
 * returns without waiting for them. Every other key goes on to the next hook.
 */
final class LowLevelKeyboardCallback implements LowLevelKeyboardProc
{
    /* Fields *****************************************************************/

    final DisplayDeviceSettings owner;

    /* Constructors ***********************************************************/

    LowLevelKeyboardCallback (DisplayDeviceSettings k)
    {
        owner = k;
    }

    /* Methods ****************************************************************/

    @Override
    public final LRESULT callback (int code, WPARAM wParam, KBDLLHOOKSTRUCT keyInfo)
    {
        // Under the Win32 hook contract, a negative code must be passed on without processing.
        if (code >= 0)
        {
            KeyboardInterceptedEvent event = null;

            // wParam is not tested, so both the press and the release of a matching key produce an
            // event, and the message value is carried in the event.
            if ( ( (keyInfo.vkCode == KeyCode.VK_SHIFT.getKeyCode()) || (keyInfo.vkCode == KeyCode.VK_LSHIFT.getKeyCode()) || (keyInfo.vkCode == KeyCode.VK_RSHIFT.getKeyCode())) && ( (Win32UserLibrary.ATHENA_INSTANCE.GetKeyState (KeyCode.VK_MENU.getKeyCode()) & ImeConstants.PRESSED_BIT) == ImeConstants.PRESSED_BIT))
            {
                event = new KeyboardInterceptedEvent (true, false, keyInfo.vkCode, wParam.intValue());
            }
            else if ( (keyInfo.vkCode == KeyCode.VK_SPACE.getKeyCode()) && ( (Win32UserLibrary.ATHENA_INSTANCE.GetKeyState (KeyCode.VK_CONTROL.getKeyCode()) & ImeConstants.PRESSED_BIT) == ImeConstants.PRESSED_BIT))
            {
                event = new KeyboardInterceptedEvent (false, true, keyInfo.vkCode, wParam.intValue());
            }

            if (event != null)
            {
                // Listeners run on a pool thread rather than the hook thread, because the system
                // expects the hook to return quickly.
                owner.hook.executor.execute (new ShortcutNotifier (this, event));

                // A nonzero return without calling the next hook stops the key from reaching other
                // hooks and the focused window.
                return new LRESULT (1);
            }
        }

        return KeyboardHook.user32.CallNextHookEx (owner.hook.keyboardHook, code, wParam, new LPARAM (Pointer.nativeValue (keyInfo.getPointer())));
    }
}

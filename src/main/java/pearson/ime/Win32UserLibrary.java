/*
 * Binds user32 through JNA, extending User32 with an int-based CallWindowProc, two SetWindowLong
 * overloads and GetKeyState. The shared ATHENA_INSTANCE is loaded once, when the interface is
 * initialized.
 */
package pearson.ime;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.BaseTSD.LONG_PTR;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.win32.W32APIOptions;

public interface Win32UserLibrary extends User32
{
    Win32UserLibrary ATHENA_INSTANCE = Native.loadLibrary ("user32", Win32UserLibrary.class, W32APIOptions.DEFAULT_OPTIONS);

    int CallWindowProc (LONG_PTR oldWndProc, int window, int message, int wParam, int lParam);

    /**
     * This overload restores a saved procedure value, while the next one installs a Java callback
     * that JNA exposes as a native function.
     */
    int SetWindowLong (HWND hwnd, int index, LONG_PTR newValue);

    int SetWindowLong (HWND hwnd, int index, WindowProcCallback callback);

    int GetKeyState (int virtualKey);
}

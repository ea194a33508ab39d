/*
 * Gives the stdcall window-procedure signature that JNA needs to install Java implementations
 * through SetWindowLong.
 */
package pearson.ime;

import com.sun.jna.win32.StdCallLibrary.StdCallCallback;

public interface WindowProcCallback extends StdCallCallback
{
    int callback (int window, int message, int wParam, int lParam);
}

/*
 * Replaces the IME window's procedure. On WM_WINDOWPOSCHANGING, while positionPending is true, it
 * reads the WINDOWPOS that lParam points to and adds SWP_NOMOVE when the proposed x and y both
 * differ from the caret point. Every message is then forwarded to the IME window's saved
 * procedure.
 */
package pearson.ime;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD.LONG_PTR;

final class WindowPosCallback implements WindowProcCallback
{
    /* Fields *****************************************************************/

    final LONG_PTR oldWndProc;

    final ImeWindowCallback owner;

    /* Constructors ***********************************************************/

    WindowPosCallback (ImeWindowCallback callback, LONG_PTR ptr)
    {
        owner = callback;
        oldWndProc = ptr;
    }

    /* Methods ****************************************************************/

    @Override
    public final int callback (int window, int message, int wParam, int lParam)
    {
        if (message == ImeConstants.WM_WINDOWPOSCHANGING)
        {
            WindowPosStructure pos = new WindowPosStructure (new Pointer (lParam));

            pos.read();

            if (owner.owner.positionPending.get())
            {
                // Both coordinates must differ: with the caret at (100, 200), a move to (300, 400)
                // is blocked, but a move to (100, 400) goes through.
                if (pos.x != owner.owner.caretPosition.x && pos.y != owner.owner.caretPosition.y)
                {
                    pos.flags |= ImeConstants.SWP_NOMOVE;
                    // The flag change only reaches the native structure the system reads after
                    // write copies it back.
                    pos.write();
                }
            }
        }

        return RepositioningTracker.user32.CallWindowProc (oldWndProc, window, message, wParam, lParam);
    }
}

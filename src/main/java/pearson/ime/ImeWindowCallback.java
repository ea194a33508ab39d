package pearson.ime;

import com.sun.jna.platform.win32.BaseTSD.LONG_PTR;
import com.sun.jna.platform.win32.WinDef.HWND;

import javax.swing.text.JTextComponent;

/**
 * Stands in for the window procedure of the focused text component's top-level window. When IME
 * composition starts, or a key arrives while composing, it finds the IME window by the selected
 * language's window class and moves it to the stored caret point. It then starts an ImeWindowMover
 * and swaps the IME window's procedure for a WindowPosCallback. On end of composition it puts the
 * IME window's saved procedure back. Every message is then forwarded to the hooked window's saved
 * procedure. It shares composing, imeWindow, activeCallback, caretPosition and positionPending
 * with RepositioningTracker.
 */
final class ImeWindowCallback implements WindowProcCallback
{
    /* Fields *****************************************************************/

    final RepositioningTracker owner;

    /* Constructors ***********************************************************/

    ImeWindowCallback (RepositioningTracker tracker)
    {
        owner = tracker;
    }

    /* Methods ****************************************************************/

    @Override
    public final int callback (int window, int message, int wParam, int lParam)
    {
        // A start-composition message only counts while a text component is focused. A key-down
        // only counts once composing is already set.
        if ( ( (owner.focusedComponent() != null) && (message == ImeConstants.WM_IME_STARTCOMPOSITION)) || (owner.composing && (message == ImeConstants.WM_KEYDOWN)))
        {
            owner.composing = true;

            if (message == ImeConstants.WM_IME_STARTCOMPOSITION)
            {
                RepositioningTracker.logger.debug ("Got IME start composition message.");
            }
            else
            {
                RepositioningTracker.logger.debug ("Got keydown during composition.");
            }

            // This string is passed as the window class name to FindWindow, with no window title.
            String imeWindowTitle = owner.host.getSelectedLanguageEntry().getImeWindowTitle();
            HWND hwnd = RepositioningTracker.user32.FindWindow (imeWindowTitle, null);

            RepositioningTracker.logger.debug ("IME Window handle: " + hwnd);

            // Hooking happens once per IME window handle, so later key-downs that find the same
            // handle do not wrap the WindowPosCallback a second time.
            if ( (hwnd != null) && !hwnd.equals (owner.imeWindow))
            {
                owner.imeWindow = hwnd;

                // Zero means no caret position is known, so both coordinates must be nonzero; for
                // example, (0, 120) skips the move.
                if ( (owner.caretPosition.x != 0) && (owner.caretPosition.y != 0))
                {
                    RepositioningTracker.user32.MoveWindow (hwnd, owner.caretPosition.x, owner.caretPosition.y, 0, 0, true);
                }

                JTextComponent component = owner.focusedComponent();

                if ( (component != null) && component.isValid())
                {
                    // The flag is cleared before positioning is scheduled, so the ImeWindowMover
                    // submitted next waits until positionPending is set again.
                    owner.positionPending.set (false);

                    owner.schedulePositioning();

                    owner.executor.execute (new ImeWindowMover (owner, hwnd));
                }

                // The IME window's current procedure is saved so that WindowPosCallback can
                // forward to it and end of composition can restore it.
                final LONG_PTR ourOldWndProc = new LONG_PTR (RepositioningTracker.user32.GetWindowLong (hwnd, RepositioningTracker.GWLP_WNDPROC));

                // Holding the callback in a tracker field keeps the JNA callback object reachable
                // for as long as the native window uses it.
                owner.activeCallback = new WindowPosCallback (this, ourOldWndProc);

                RepositioningTracker.user32.SetWindowLong (hwnd, RepositioningTracker.GWLP_WNDPROC, owner.activeCallback);

                RepositioningTracker.logger.debug ("Registered IME callback.");
            }
        }
        else if (message == ImeConstants.WM_IME_ENDCOMPOSITION)
        {
            RepositioningTracker.logger.debug ("Got IME end composition message.");

            // The IME window's saved procedure is restored before the callback reference is
            // dropped, and the window is hooked again at the next composition.
            if (owner.activeCallback != null)
            {
                RepositioningTracker.user32.SetWindowLong (owner.imeWindow, RepositioningTracker.GWLP_WNDPROC, ((WindowPosCallback) owner.activeCallback).oldWndProc);
                owner.imeWindow = null;
            }

            owner.activeCallback = null;
            owner.composing = false;
        }

        // Every message, including those handled above, still reaches the hooked window's original
        // procedure.
        return RepositioningTracker.user32.CallWindowProc (owner.oldWndProc, window, message, wParam, lParam);
    }
}

/*
 * Holds the Win32 message numbers, a window-position flag, the low-level keyboard hook id and a
 * key-state mask used by the IME and keyboard hook classes; the private constructor prevents
 * instances.
 */
package pearson.ime;

public final class ImeConstants
{
    /* Constants **************************************************************/

    public static final int SWP_NOMOVE = 0x0002;

    public static final int WM_KEYDOWN = 0x0100;

    public static final int WM_SYSKEYDOWN = 0x0104;

    public static final int WM_WINDOWPOSCHANGING = 0x0046;

    public static final int WM_IME_ENDCOMPOSITION = 0x010E;

    public static final int WM_IME_STARTCOMPOSITION = 0x010D;

    public static final int WH_KEYBOARD_LL = 13;

    /**
     * LowLevelKeyboardCallback tests this mask against GetKeyState results to see whether Alt or
     * Control is held.
     */
    public static final int PRESSED_BIT = 0x80;

    /* Constructors ***********************************************************/

    private ImeConstants()
    {
        // private constructor
    }
}

/*
 * Maps the Win32 WINDOWPOS structure onto the native memory that arrives with
 * WM_WINDOWPOSCHANGING, so its position and flags can be read and changed in place.
 */
package pearson.ime;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.WinDef.HWND;

import java.util.Arrays;
import java.util.List;

public class WindowPosStructure extends Structure
{
    public HWND hwnd;

    public HWND hwndInsertAfter;

    public int x;

    public int y;

    public int cx;

    public int cy;

    public int flags;

    public WindowPosStructure (Pointer pointer)
    {
        super (pointer);
    }

    protected List getFieldOrder()
    {
        // JNA lays the fields out in this order, so it must match both the field names and the
        // native member order.
        return Arrays.asList (new String[] {"hwnd", "hwndInsertAfter", "x", "y", "cx", "cy", "flags"});
    }
}

// Stand-in for the COM bridge's IDispatch interface (com.obtenex.comjni).
package com.obtenex.comjni;

import com.obtenex.util.Guid;

public interface IDispatch extends IUnknown {
    /** IID_IDispatch {00020400-0000-0000-C000-000000000046}. */
    Guid IID = new Guid(0x00020400, (short) 0, (short) 0, new char[] {0xC0, 0, 0, 0, 0, 0, 0, 0x46});
}

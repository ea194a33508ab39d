// Stand-in for the COM bridge's IDispatch wrapper (com.obtenex.comjni.jcw): keeps the pointer handed over; calls into
// the object need Windows COM and fail with ComJniException.
package com.obtenex.comjni.jcw;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IDispatch;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.util.Guid;

public class IDispatchJCW extends IUnknownJCW implements IDispatch {
    private static final String NO_COM = "Windows COM is not available on this platform";

    protected IDispatchJCW(int comPtr, boolean addRef) {
        super(comPtr);
    }

    protected IDispatchJCW(int comIUnknownPtr, Guid iid) {
        super(comIUnknownPtr);
    }

    protected IDispatchJCW(IUnknown unknown, Guid iid) {
        super(unknown.getPtr());
    }

    protected IDispatchJCW(int comPtr, Guid iid, boolean addRef) {
        super(comPtr);
    }

    public static IDispatch getIDispatchFromComPtr(int comPtr, boolean addRef) {
        return comPtr == 0 ? null : new IDispatchJCW(comPtr, addRef);
    }

    public void vtblCall(int slot, Variant[] args, Guid iid) {
        throw new ComJniException(NO_COM + ": cannot call slot " + slot + " of " + iid);
    }

    public Variant invoke(int dispId, int lcid, int flags, Variant[] args, int[] namedArgDispIds) {
        throw new ComJniException(NO_COM + ": cannot invoke dispid " + dispId);
    }
}

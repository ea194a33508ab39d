// Stand-in for the COM bridge's IUnknown wrapper (com.obtenex.comjni.jcw): keeps the pointer handed over; no Windows COM here.
package com.obtenex.comjni.jcw;

import com.obtenex.comjni.IUnknown;

public class IUnknownJCW implements IUnknown {
    private int ptr;

    protected IUnknownJCW(int ptr) {
        this.ptr = ptr;
    }

    public static IUnknown getIUnknownFromComPtr(int comPtr, boolean addRef) {
        return comPtr == 0 ? null : new IUnknownJCW(comPtr);
    }

    @Override
    public int release() {
        ptr = 0;
        return 0;
    }

    @Override
    public int getPtr() {
        return ptr;
    }
}

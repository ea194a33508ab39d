// Stand-in for the COM bridge's IOleWindow wrapper (com.obtenex.com.jcw): keeps the pointer handed over; asking the
// object for its window needs Windows COM and fails with ComJniException.
package com.obtenex.com.jcw;

import com.obtenex.com.IOleWindow;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.NativeMemory;
import com.obtenex.comjni.jcw.IUnknownJCW;

public class IOleWindowJCW extends IUnknownJCW implements IOleWindow {
    protected IOleWindowJCW(int comPtr) {
        super(comPtr);
    }

    public static IOleWindow getIOleWindowFromComPtr(int comPtr) {
        return comPtr == 0 ? null : new IOleWindowJCW(comPtr);
    }

    public static IOleWindow convertComPtrToIOleWindow(int comPtr, boolean addRef) {
        return getIOleWindowFromComPtr(comPtr);
    }

    @Override
    public void getWindow(NativeMemory windowHandle) {
        throw new ComJniException("Windows COM is not available on this platform: no OLE window");
    }
}

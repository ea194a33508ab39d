// Stand-in for the COM bridge's IOleWindow interface (com.obtenex.com).
package com.obtenex.com;

import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.NativeMemory;

public interface IOleWindow extends IUnknown {
    void getWindow(NativeMemory windowHandle);
}

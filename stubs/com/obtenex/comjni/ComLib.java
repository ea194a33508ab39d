// Stand-in for the COM bridge's COM library calls (com.obtenex.comjni): no Windows COM here, so creating an object fails.
package com.obtenex.comjni;

import com.obtenex.util.Guid;

public final class ComLib {
    private ComLib() {
    }

    public static int coCreateInstance(Guid clsid, Guid iid) {
        throw new ComJniException(ComJniException.NO_COM + ": cannot create " + clsid);
    }

    public static int coCreateInstance(Guid clsid, Guid iid, short clsCtx) {
        return coCreateInstance(clsid, iid);
    }
}

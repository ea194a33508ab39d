// Stand-in for the COM bridge's event sink base (com.obtenex.comjni): no COM connection points here, so advise fails.
package com.obtenex.comjni;

import com.obtenex.util.Guid;

public abstract class JDispEventHandler {
    protected JDispEventHandler() {
    }

    public void advise(IUnknown source, Guid eventIid) {
        throw new ComJniException(ComJniException.NO_COM + ": cannot advise " + eventIid);
    }

    /** Nothing can have been advised, so there is nothing to undo. */
    public void unAdvise(IUnknown source) {
    }

    public abstract int invoke(int dispIdMember, int wFlags, int pArgs, int cArgs, int[] namedArgDispids,
            int pVarResult, int[] argErr);
}

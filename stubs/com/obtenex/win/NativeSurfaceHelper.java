// Stand-in for the COM bridge's native window lookups (com.obtenex.win): no Windows window handles here, so every
// lookup gives 0 ("no handle").
package com.obtenex.win;

import java.awt.Component;

final class NativeSurfaceHelper {
    private NativeSurfaceHelper() {
    }

    static int getHWND(Component c) {
        return 0;
    }

    static int getFocusOwnerHWND() {
        return 0;
    }

    static boolean isChildHWND(int parent, int child) {
        return false;
    }
}

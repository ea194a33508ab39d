// Stand-in for the COM bridge's native library loader (com.obtenex.comjni): the native bridge is absent, so it never loads.
package com.obtenex.comjni;

public final class Dll {
    private Dll() {
    }

    public static boolean isLoaded() {
        return false;
    }

    public static void runRoyaltyFree(long key) {
        throw new ComJniException(ComJniException.NO_COM + ": the native COM bridge library cannot be loaded");
    }
}

// Stand-in for the COM bridge's Windows registry key (com.obtenex.winreg): no Windows registry here, so opening a key
// fails with WinRegException.
package com.obtenex.winreg;

public class RegKey {
    private final int hive;

    public RegKey(int hive) {
        this.hive = hive;
    }

    public RegKey openKey(String path, boolean create) throws WinRegException {
        throw new WinRegException("The Windows registry is not available on this platform: " + path);
    }

    public RegKey openKey(String path, boolean create, int access) throws WinRegException {
        return openKey(path, create);
    }

    public Object getValue(String name) throws WinRegException {
        throw new WinRegException("The Windows registry is not available on this platform: " + name);
    }
}

// Stand-in for the COM bridge's registry error (com.obtenex.winreg).
package com.obtenex.winreg;

public class WinRegException extends Exception {
    public WinRegException(String message) {
        super(message);
    }
}

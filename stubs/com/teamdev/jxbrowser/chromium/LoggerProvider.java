// Stand-in for the embedded Chromium browser's loggers (com.teamdev.jxbrowser.chromium): plain java.util.logging loggers.
package com.teamdev.jxbrowser.chromium;

import java.util.logging.Logger;

public final class LoggerProvider {
    private LoggerProvider() {
    }

    public static Logger getIPCLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.ipc");
    }

    public static Logger getChromiumProcessLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.process");
    }
}

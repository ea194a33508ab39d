// Stand-in for the embedded Chromium browser (com.teamdev.jxbrowser.chromium): no Chromium engine here. It keeps the
// URL, the load listeners and the functions the caller hands over; nothing is loaded and no script runs, so a script
// gives the JavaScript null value.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.LoadListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Browser {
    private final List<LoadListener> loadListeners = new CopyOnWriteArrayList<LoadListener>();
    private final Map<String, BrowserFunction> functions = new ConcurrentHashMap<String, BrowserFunction>();
    private volatile String url;
    private volatile boolean disposed;

    public Browser() {
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    public void registerFunction(String name, BrowserFunction function) {
        functions.put(name, function);
    }

    public void loadURL(String url) {
        if (disposed) {
            throw new IllegalStateException("Browser is disposed");
        }
        this.url = url;
    }

    public JSValue executeJavaScriptAndReturnValue(String javaScript) {
        if (disposed) {
            throw new IllegalStateException("Browser is disposed");
        }
        return JSValue.createNull();
    }

    public void dispose() {
        disposed = true;
        loadListeners.clear();
        functions.clear();
    }
}

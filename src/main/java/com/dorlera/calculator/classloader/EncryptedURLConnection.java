package com.dorlera.calculator.classloader;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL handling for the secure classloading needed by vue.
 * 
 */
public class EncryptedURLConnection extends URLConnection {

    private EncryptedClassLoader classloader = null;

    /**
     * Reads go back through the owning loader, which does the decryption.
     */
    public EncryptedURLConnection (URL url, EncryptedClassLoader classloader) {
        super(url);
        this.classloader = classloader;
    }

    @Override
    public void connect() {
        // Nothing is opened here; the flag only makes repeated calls no-ops.
        if (this.connected) return;
        this.connected = true;
    }

    @Override
    public InputStream getInputStream() throws MalformedURLException {
        this.connect();
        // Each call decrypts the whole resource again into a new in-memory stream.
        return (classloader.openEncrjarStream(this.url));
    }
}

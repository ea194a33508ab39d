package com.dorlera.calculator.classloader;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Serves "encrjar" URLs produced by one EncryptedClassLoader.
 */
public class EncryptedURLStreamHandler extends URLStreamHandler {

    private EncryptedClassLoader classloader;

    public EncryptedURLStreamHandler (EncryptedClassLoader classloader) {
        this.classloader = classloader;
    }

    
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        URLConnection connection = new EncryptedURLConnection(url, classloader);

        // connect only sets a flag, so calling it here costs nothing. The data is decrypted on
        // getInputStream.
        connection.connect();

        return (connection);
    }
}

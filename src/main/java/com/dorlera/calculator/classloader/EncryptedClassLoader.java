package com.dorlera.calculator.classloader;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureClassLoader;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import pearson.crypto.CipherFactory;
import pearson.crypto.CipherMode;

/**
 * Defines com.ti classes from decrypted ".pve" resources and hands every other name to the loader
 * given at construction.
 */
public class EncryptedClassLoader extends SecureClassLoader {
    /**
     * Loader to which classes outside com.ti are delegated.
     */
    private static ClassLoader parentLoader;

    /**
     * Cipher used to decrypt the classes and resources loaded by this loader.
     */
    private Cipher decryptCipher;

    /**
     * Basic public constructor.
     * @param testLoader
     */
    public EncryptedClassLoader(ClassLoader testLoader) {
        // The superclass gets the static field's value as it was before the assignment below. On
        // the first instance that value is null.
        super(EncryptedClassLoader.parentLoader);

        // Static field, so each new instance changes the delegation target for all instances.
        parentLoader = testLoader;
        decryptCipher = CipherFactory.createCipher (CipherMode.DECRYPT, "/com/dorlera/exam/build/util/encryption/ECL_KEY.txt");
    }

    /**
     * Reads the named system resource and decrypts its contents.
     * @param resourceName path of resource w/r/t classloader space
     * @return decrypted contents of resource
     */
    protected final synchronized byte[] readDecrypted(String resourceName) {
        InputStream in = null;
        // Resources are read through the system class loader, not through this loader or its
        // parent.
        if ((in = getSystemResourceAsStream(resourceName)) == null) {
            throw new RuntimeException(String.format ("unable to get input stream from [%s]",
                resourceName), new FileNotFoundException(resourceName));
        }

        CipherInputStream cipherIn = new CipherInputStream (in, decryptCipher); // decrypting in-line

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // The buffer is sized to the cipher's output for 8 input bytes. Reads may return fewer
        // bytes, so only i bytes are copied each time.
        byte cipherBlock[] = new byte[decryptCipher.getOutputSize(8)];
        int i;
        try {
            while ((i = cipherIn.read(cipherBlock)) != -1) {
                outputStream.write(cipherBlock, 0, i);
            }
        }
        catch (IOException e) {
            throw new RuntimeException ("error writing decrypted cipherBlock bytes ", e);
        }
        finally {
            try {
                // Closing here also closes the underlying resource stream. A close failure
                // replaces any earlier read exception.
                outputStream.close();
                cipherIn.close();
            }
            catch (IOException e) {
                throw new RuntimeException ("error closing streams", e);
            }
        }

        return outputStream.toByteArray();
    }

    @Override
    public Class<?> findClass(String name) {
        Class<?> clazz = null;

        //-----------------------------------------------------------------------------
        // Has this class already been loaded?
        //-----------------------------------------------------------------------------
        clazz = findLoadedClass(name);

        if (clazz != null) {
            return clazz;
        }

        //-----------------------------------------------------------------------------
        // step 1: read the contents of the resource of this class
        //-----------------------------------------------------------------------------
        byte[] buf = readDecrypted(name.replace('.', '/') + ".class.pve");

        //----------------------------------------------------------------------------
        // step 2: parse the contents and define a new class
        //----------------------------------------------------------------------------
        clazz = defineClass (name, buf, 0, buf.length);
        if (clazz == null) {
            throw (new RuntimeException(new ClassNotFoundException(name)));
        }

        return clazz;
    }

    /**
     * Tries to find a resource with the given name.  Encrypted .properties and
     * .h1c resources are looked up with a .pve suffix and returned as encrjar
     * URLs; all other resources come from the loader of this class.
     * @param resourceName
     * @return the resource URL, or null if not found
     */
    @Override
    protected URL findResource(String resourceName) {
        URL url = null;

        // Only these two suffixes are looked up encrypted. Every other resource comes from this
        // class's own loader.
        if (resourceName.endsWith(".properties") || resourceName.endsWith(".h1c")) {
            resourceName += ".pve";
            url = getSystemResource(resourceName);

            if (url != null) {
                url = toEncrjarUrl(url);
            }
        }
        else {
            url = getClass().getClassLoader().getResource(resourceName);
        }

        return url;
    }

    /**
     * <p>The name of the protocol is "encrjar".  This method takes the part of
     * the url after "!/" and returns the decrypted contents of that system
     * resource.</p>
     *
     * @param url url to read from
     * @throws MalformedURLException
     */
    protected final InputStream openEncrjarStream(URL url) throws MalformedURLException {
        if (!"encrjar".equalsIgnoreCase(url.getProtocol())) {
            throw (new MalformedURLException("URL must use the protocol encrjar"));
        }

        String urlStr = url.toString();

        // Reads the text after the first "!/". If that marker is absent, indexOf gives -1, so
        // reading starts at index 1.
        return (new java.io.ByteArrayInputStream(readDecrypted (urlStr.substring(urlStr.indexOf("!/") + 2))));
    }

    private URL toEncrjarUrl(URL url) {
        URL encUrl = null;

        try {
            // The handler is passed directly, so no global handler registration is needed for the
            // "encrjar" scheme.
            encUrl = new URL(
                    null, "encrjar:" + url, new EncryptedURLStreamHandler (this));
        }
        catch (MalformedURLException me) {
            throw (new RuntimeException ("Exception parsing URL", me));
        }

        return encUrl;
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) {
        Class<?> clazz;

        // --------------------------------------------------------------------------
        // See if we've already loaded this clazz
        // --------------------------------------------------------------------------
        clazz = findLoadedClass(name);

        //--------------------------------------------------------------------------
        // com.ti classes are decrypted and defined by this loader
        //--------------------------------------------------------------------------
        if ((clazz == null) && name.startsWith("com.ti")) {
            clazz = findClass (name);
        }


        //--------------------------------------------------------------------------
        // Try to load from parent
        //--------------------------------------------------------------------------
        if (clazz == null) {
            try {
                // Delegates to the static parentLoader, not to getParent(). A miss becomes an
                // unchecked RuntimeException.
                clazz = parentLoader.loadClass(name);
            }
            catch (ClassNotFoundException e)
            {
                throw (new RuntimeException (String.format ("unable to locate class for [%s] using [%s]", name, parentLoader.toString()), e));
            }
        }

        if (resolve) {
            resolveClass(clazz);
        }

        return clazz;
    }
}

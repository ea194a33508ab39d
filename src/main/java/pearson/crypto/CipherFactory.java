package pearson.crypto;

import javax.crypto.Cipher;

/**
 * Makes the ciphers for protected resources, keyed by a key resource. This build
 * holds no cipher for them: protected resources are not read, and classes come
 * from the plain class path.
 */
public final class CipherFactory {

    private CipherFactory() {
        // This also fires when the constructor is reached by reflection, so no instance ever
        // exists.
        throw new AssertionError("Instantiation not permitted.");
    }

    /**
     * @param mode        what the cipher is for
     * @param keyResource the class path resource of the key
     * @return never
     * @throws UnsupportedOperationException always
     */
    public static Cipher createCipher(final CipherMode mode, final String keyResource) {
        // A null mode or keyResource appears as "null" in the message.
        throw new UnsupportedOperationException("No " + mode + " cipher for " + keyResource
                + " in this build; protected resources are not read.");
    }
}

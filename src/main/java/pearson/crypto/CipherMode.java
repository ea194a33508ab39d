package pearson.crypto;

/**
 * What a cipher from {@link CipherFactory} is made for.
 */
public enum CipherMode {
    /** Reading protected resources. */
    DECRYPT
}

package com.dorlera.mediaplayer;

import java.util.HashMap;

/**
 * Centralized source from which individual classes
 * acquire jar-specific configuration.
 * <p>
 * 'getValue' throws an RTE if the key is not found. The keys are case specific.
 */
public final class MediaPlayerProgIDProvider {

    /**
     * Filled once in the static block and never changed afterwards.
     */
    private static final HashMap<String, String> values = new HashMap<String, String>();

    static {
        /*
         * Set the ProgID and DLLVersion
         */
        values.put("ProgID", "PearsonMediaPlayer.PearsonPlayer.3.7.1.1");
        // Part of the native library name loaded by the player class.
        values.put("DLLVersion", "3.7.1");
    }

    private MediaPlayerProgIDProvider() { }
    
    /**
     * Retrieves the <code>String</code> property associated
     * with the supplied argument <code>key</code>. The master
     * keys for this class are: <code>ProgID</code> and
     * <code>DLLVersion</code>.
     *
     * @param key <code>String</code> of the property for which to retrieve the value
     * @return <code>String</code> value corresponding with the supplied 'key'
     * @throws RuntimeException (RTE) if the key is not found in this configuration class
     */
    public static String getValue(String key) {
        // Checked with containsKey so a missing key throws instead of returning null.
        if (!values.containsKey(key)) {
            throw new RuntimeException("Key '" + key + "' doesn't exist!");
        }
        return values.get(key);
    }
}

package pearson.exam.ui;

import java.util.HashMap;

/**
 * Centralized source from which individual classes acquire jar-specific configuration.
 * <p>
 * 'getValue' throws an RTE if the key is not found. The keys are case specific. No value is
 * filled in here, so a check that asks for a value it lacks fails.
 */
final class ConfigValues {

    private static final HashMap<String, String> values = new HashMap<String, String>();

    private ConfigValues() { }

    /**
     * @param key <code>String</code> of the property for which to retrieve the value
     * @return <code>String</code> value corresponding with the supplied 'key'
     * @throws RuntimeException (RTE) if the key is not found in this configuration class
     */
    static String getValue(String key) {
        if (!values.containsKey(key)) {
            throw new RuntimeException("Key '" + key + "' doesn't exist!");
        }
        return values.get(key);
    }
}

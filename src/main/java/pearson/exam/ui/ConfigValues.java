package pearson.exam.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Centralized source from which individual classes acquire jar-specific configuration.
 * <p>
 * 'getValue' throws an RTE if the key is not found. The keys are case specific. The values are
 * those that the build computes into ConfigValues.properties beside this class (pom.xml).
 */
final class ConfigValues {

    private static final HashMap<String, String> values = new HashMap<String, String>();

    static {
        // The file is looked up beside this class; if it is missing, the map stays empty and every
        // getValue throws.
        try (InputStream in = ConfigValues.class.getResourceAsStream("ConfigValues.properties")) {
            if (in != null) {
                final Properties properties = new Properties();
                properties.load(in);
                for (String key : properties.stringPropertyNames()) {
                    values.put(key, properties.getProperty(key));
                }
            }
        } catch (IOException e) {
            // This fails class initialization, so the first user of ConfigValues gets an
            // ExceptionInInitializerError.
            throw new UncheckedIOException(e);
        }
    }

    private ConfigValues() { }

    /**
     * @param key <code>String</code> of the property for which to retrieve the value
     * @return <code>String</code> value corresponding with the supplied 'key'
     * @throws RuntimeException (RTE) if the key is not found in this configuration class
     */
    static String getValue(String key) {
        // Properties holds no null values, so containsKey alone tells a missing key.
        if (!values.containsKey(key)) {
            throw new RuntimeException("Key '" + key + "' doesn't exist!");
        }
        return values.get(key);
    }
}

/*
 * Holds a fault's code, its message and a map built from alternating name/value arguments.
 */
package pearson.model2;

import java.util.HashMap;
import java.util.Map;

/**
 * Code and message of a fault together with additional named information.
 */
public final class FaultDetails {

    private final String message;
    private final String code;
    private final Map<String, Object> info;

    /**
     * @param infoMap alternating String keys and their values.
     */
    public FaultDetails(String code, String message, Object... infoMap) {
        this.code = code;
        this.info = new HashMap<>();
        this.message = message;


        // Arguments must come in pairs, so three trailing arguments are rejected before any entry
        // is stored.
        if (infoMap.length % 2 == 1) {
            throw new IllegalArgumentException("mapInfo must be an even number");
        }

        // Even positions hold names and odd positions hold values. For ("key", k, "type", t) the
        // map gets two entries, and a repeated name keeps its last value.
        for (int i = 0; i < infoMap.length; i += 2) {
            Object key = infoMap[i];
            if (!(key instanceof String)) {
                throw new IllegalArgumentException("odd mapInfo values must be strings");
            }
            Object value = infoMap[i+1];
            this.info.put((String) key, value);
        }

    }

    public final String getMessage() {
        return this.message;
    }

}

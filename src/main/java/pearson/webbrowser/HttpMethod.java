package pearson.webbrowser;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * The HttpMethod enumeration contains the valid types of HTTP request
 * methods.
 */
public enum HttpMethod {

    GET("get"),
    POST("post");

    private final String displayName;

    /**
     * Constructs a <code>HttpMethod</code> with the specified display name.
     *
     * @param name
     * The display name of the request method.
     */
    private HttpMethod(String name) {

        // Unlike the other enums, blank names are rejected as well as null ones.
        Validator.requireNotEmpty("name", name);
        this.displayName = name;
    }

    /**
     * Returns the display name of the <code>HttpMethod</code>.
     *
     * @return The display name.
     */
    @Override
    public final String toString() {

        return this.displayName;
    }

    /**
     * Parses a string representation of the request method, ignoring case.
     *
     * @param operand
     * The string representation of the request method.
     *
     * @return The corresponding {@code HttpMethod} object.
     */
    public static HttpMethod fromString(String operand) {

        Validator.requireNonNull("operand", operand);
        for (HttpMethod method : HttpMethod.values()) {
            if (method.toString().equalsIgnoreCase(operand)) {
                return method;
            }
        }
        // Display names are lower case but the comparison ignores case, so "GET" and "get" both
        // parse; anything else throws.
        throw new NoSuchElementException("Invaid HTTP Request Method: " + operand);
    }
}

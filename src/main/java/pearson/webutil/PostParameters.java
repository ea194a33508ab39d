package pearson.webutil;

import com.dorlera.util.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

import pearson.webbrowser.HttpMethod;

/**
 * Manipulate the POST parameters for the web exam.
 *
 * @see QueryStrings
 */
public final class PostParameters {
    /**
     * Non-instantiable class.
     */
    private PostParameters() {
        throw new AssertionError("Non-instantiable class.");
    }

    /**
     * Find if the POST parameters need to be modified, defaulting to the original parameters if not.
     * They are modified when the provider ID ends with ".ITS" and the HTTP method is POST.
     * @param parameters the original POST parameters.
     * @param providerId the provider ID.
     * @param httpMethod the HTTP method for the web exam.
     * @param shouldEncode true to URL-encode the parameter values.
     * @return the POST parameters to use (a copy of {@code parameters} unless modified).
     */
    public static Map<String, String> buildPost(final Map<String, String> parameters,
                                               final String providerId, final HttpMethod httpMethod, final boolean shouldEncode) {
        Validator.requireNonNull("parameters", parameters);

        // httpMethod may be null; calling equals on the constant then simply fails the test below.
        Validator.requireNotEmpty("providerID", providerId);

        // A copy keeps the caller's map untouched and preserves its insertion order.
        Map<String, String> postParameters = new LinkedHashMap<String, String>(parameters);
        // Only for ".ITS" providers using POST: the whole set collapses into a single "posturl"
        // field holding the query string, e.g. {a=1, b=2} becomes {posturl=a=1&b=2}.
        if (providerId.endsWith(".ITS") && HttpMethod.POST.equals(httpMethod)) {
            final String encodedParams = QueryStrings.buildQueryParams(parameters, shouldEncode);
            postParameters.clear();
            postParameters.put("posturl", encodedParams);
        }

        return postParameters;
    }


}

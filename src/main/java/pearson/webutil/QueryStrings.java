package pearson.webutil;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Utility class for dealing with query strings.
 */
public final class QueryStrings {
    /**
     * Non-instantiable class.
     */
    private QueryStrings() {
        throw new AssertionError("Non-instantiable class.");
    }

    /**
     * Add a secured parameter to the specified parameters if and only if the
     * the securityCodeName is not null, empty or whitespace only and the
     * encodingAlgorithm is not null, empty or whitespace only.
     *
     * @param parameters the parameters to encode.
     * @param securityCodeName the security key appended to the parameters before hashing.
     * @param encodingAlgorithm the algorithm to use for encoding the security parameter.
     * @return the parameters with the security parameter.
     */
    public static Map<String, String> addSecurityCode(final Map<String, String> parameters,
                                                      final String securityCodeName,
                                                      final String encodingAlgorithm)
    {
        Validator.requireNonNull("parameters", parameters);

        // Works on a copy, so the caller's map is unchanged. The code is hashed before "code" is
        // put. If the map already has a "code" entry, that old value is part of the hashed text,
        // and the new value replaces it in its original position.
        Map<String, String> securedParameters = new LinkedHashMap<String, String>(parameters);

        // If either argument is blank, the copy is returned without a code and without an error.
        if (!StringUtils2.isBlank(securityCodeName) && !StringUtils2.isBlank(encodingAlgorithm)) {
            final String securityCode = generateSecurityCode(securedParameters, securityCodeName, encodingAlgorithm);
            // Add encoded security parameter.
            securedParameters.put("code", securityCode);
        }

        return securedParameters;
    }

    /**
     * Convert the given key-value pairs to a query string where the key and
     * value are separated by an equals character '=' and each key-value pair is
     * separated by an ampersand character '&'.
     *
     * @param entries
     *            the key-value pairs to convert to a query string.
     * @param encode a value of true indicates that the query string is to contain
     *            the encoded values of the key-value pairs.
     * @return the query string that represents the conversion of the given entries.
     */
    public static String buildQueryParams(final Map<String, String> entries, final boolean encode) {
        Validator.requireNonNull("entries", entries);

        final StringBuilder queryStringBuilder = new StringBuilder();
        // Accumulate each key-value pair as a name-value string separated by an
        // equals character '=', with an ampersand character '&' between
        // consecutive pairs.
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            // A separator goes before every pair except the first; an empty map yields an empty
            // string.
            if (queryStringBuilder.length() > 0) {
                queryStringBuilder.append('&');
            }

            // Null values become empty, giving "key=" rather than "key=null".
            String value = StringUtils2.nullToEmpty(entry.getValue());

            if (encode) {
                // Only values are encoded; keys are appended as given. URLEncoder applies form
                // encoding, so a space becomes '+'.
                value = urlEncode(value, "UTF-8");
            }

            queryStringBuilder.append(entry.getKey()).append('=').append(value);
        }

        return queryStringBuilder.toString();
    }

    /**
     * Build a URL from the specified url and query string.
     *
     * @param url
     *            the base url.
     * @param queryString
     *            the query string.
     * @return the URL as a string.
     */
    public static String buildURL(final String url, final String queryString) {
        Validator.requireNotEmpty("url", url);
        Validator.requireNotEmpty("query", queryString);

        if (url.endsWith("?")) {
            return url + queryString;
        } else if (url.contains("?")) {
            return url + '&' + queryString;
        }

        return url + '?' + queryString;
    }

    /**
     * Handle the checked exception UnsupportedEncodingException by wrapping it in a RuntimeException.
     * @param value the value to URLEncoder.encode
     * @param encodingType the character encoding to use
     * @return result of URLEncoder.encode(value, encodingType)
     */
    private static String urlEncode(final String value, final String encodingType) {
        try {
            return URLEncoder.encode(value, encodingType);
        } catch (UnsupportedEncodingException ex) {
            // The message names UTF-8 because the only caller passes it. Every Java platform must
            // support UTF-8.
            throw new RuntimeException("The following character encoding is not supported: UTF-8", ex);
        }
    }

    /**
     * Generate a security code given the parameters from a query string, a security key, and an encoding.
     *
     * @param parameters the parameters to encode.
     * @param securityCodeName the security key appended to the parameters before hashing.
     * @param encodingAlgorithm the algorithm to use for encoding the security parameter.
     * @return the secure code.
     * @throws IllegalArgumentException if the encoding algorithm is not supported.
     */
    public static String generateSecurityCode(final Map<String, String> parameters,
                                              final String securityCodeName,
                                              final String encodingAlgorithm)
    {
        // Convert security parameters to query string.
        final String securityFields = buildQueryParams(parameters, false);
        // Hash input and security key using specified algorithm.
        if ("SHA-1".equals(encodingAlgorithm)) {
            // The hashed text is the unencoded query string with the key appended directly. For
            // example, {a=1, b=2} with key K hashes "a=1&b=2K", so the order of the parameters
            // changes the code.
            try {
                return Sha1Hex.encode(securityFields + securityCodeName);
            } catch (NoSuchAlgorithmException ex) {
                throw new IllegalArgumentException("The following encoding algorithm is not supported: "
                        + encodingAlgorithm, ex);
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalArgumentException("The following character encoding is not supported: iso-8859-1.", ex);
            }
        } else {
            // Only "SHA-1", matched exactly and case-sensitively, is supported.
            throw new IllegalArgumentException("The following encoding algorithm is not supported: "
                    + encodingAlgorithm);
        }
    }

    /**
     * Convert the specified query string into a map of the key-value pairs.
     *
     * @param queryString
     *            the query string.
     * @return the query string parameters as a key-value map.
     * @throws NullPointerException
     *             if the specified url is null.
     * @throws IllegalArgumentException
     *             if the specified url is empty.
     */
    public static Map<String, String> getQueryParameters(final String queryString) {
        Validator.requireNotEmpty("url", queryString);

        String queryStringValue = queryString;
        // Everything up to the first '?' is dropped, so either a full URL or a bare query string
        // can be passed. Any later '?' stays in the values.
        if (queryStringValue.contains("?")) {
            final String[] urlSplit = queryStringValue.split("\\?", 2);
            queryStringValue = urlSplit[1];
        }
        // A URL ending in '?' has no parameters.
        final String[] queryParams = queryStringValue.isEmpty() ? new String[0] : queryStringValue.split("&");

        final Map<String, String> return_val = new LinkedHashMap<String, String>(queryParams.length);

        // For each query parameter, add them to the map.
        for (final String queryParam: queryParams) {
            // The regular expression splits only on single '=' characters, so runs
            // such as '==' (for example trailing padding) stay within the value.
            // The remaining expressions are fail-safes for when the string does not have '='.
            String[] splitParam = queryParam.split("(?<=[^=])=(?=[^=]|$)");
            if (splitParam.length == 1 && queryString.equals(splitParam[0])) {
                // Do nothing.
            } else if (splitParam.length == 1 && !queryString.equals(splitParam[0])) {
                // A name with no '=' maps to an empty value, e.g. "a&b=1" gives a="" and b="1".
                return_val.put(splitParam[0], "");
            } else {
                // For example, "t=abc==" gives t -> "abc==". A repeated name overwrites the
                // earlier value but keeps its first position.
                return_val.put(splitParam[0], splitParam[1]);
            }
        }

        return return_val;
    }
}

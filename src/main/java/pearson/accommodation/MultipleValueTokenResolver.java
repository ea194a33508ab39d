/*
 * Stores tokens that may expand to several values and expands strings against them, passing
 * single-value substitution to a delegate TokenResolver. Lists are kept under unique keys in
 * registration order. resolve uses only each token's first value. resolveMultipleValues builds one
 * candidate per combination of values for the tokens named in the source, runs the delegate once
 * more on candidates that still hold tokens, and rejects any result that still contains tokens.
 */
package pearson.accommodation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.resource.TokenResolver;
import vue.exam.core.resource.TokenUtil;

/** Facilitates the use of configuration tokens allowed to expand to multiple values. */
public final class MultipleValueTokenResolver implements TokenResolver {
    private final TokenResolver delegate;
    private final Map<String, List<String>> tokenValues = new java.util.LinkedHashMap<>();

    /** Constructor.
     @param resolver Expands tokens that can only expand to a single value. */
    public MultipleValueTokenResolver(TokenResolver resolver) {
        Validator.requireNonNull("delegate", resolver);

        // The check is by runtime class, so this type, or a subclass of it, cannot be the
        // delegate.
        if (MultipleValueTokenResolver.class.isAssignableFrom(resolver.getClass())) {
            throw new IllegalArgumentException("delegate cannot be an instance of MultipleValueTokenResolver.");
        }

        delegate = resolver;
    }

    @Override public final void register(String token, String value) {
        Validator.requireNotEmpty("token", token);
        Validator.requireNotEmpty("value", value);

        if (tokenValues.containsKey(token)) {
            throw new IllegalArgumentException("Duplicate token registration: "+token);
        }

        tokenValues.put(token, new ArrayList<>(Arrays.asList(value)));
    }

    public final void register(String token, List<String> values) {
        Validator.requireNotEmpty("token", token);
        Validator.requireNotEmpty("values", values);

        if (tokenValues.containsKey(token)) {
            throw new IllegalArgumentException("Duplicate token registration: "+token);
        }

        // The list is copied, so later changes to the caller's list do not alter the stored
        // values.
        tokenValues.put(token, new ArrayList<>(values));
    }

    @Override public final String resolve(String source) {
        Validator.requireNotEmpty("source", source);
        return resolve(source, java.util.Collections.emptyMap());
    }

    @Override public final String resolve(String source, Map<String, String> tokens) {
        Validator.requireNotEmpty("source", source);
        Validator.requireNonNull("additionalTokens", tokens);

        // Multiple-value tokens resolve to their first value here.
        Map<String, String> merged = new java.util.HashMap<>(tokens.size()
                                                                 + tokenValues.size());
        merged.putAll(tokens);

        // These entries go in after the caller's tokens, so stored tokens win on a key clash. For
        // example, a stored lang→[en, fr] and a caller lang=de give lang=en.
        for (Map.Entry<String, List<String>> e : tokenValues.entrySet()) {
            merged.put(e.getKey(), e.getValue().get(0));
        }

        return delegate.resolve(source, merged);
    }

    /**
     * Only strings that still contain tokens go through the delegate; plain strings are passed
     * through unchanged.
     */
    private List<String> resolveTokens(Map<String, String> tokens, String[] sources) {
        List<String> resolved = new ArrayList<>(sources.length);

        for (String s : sources) {
            if (TokenUtil.containsTokens(s)) {
                resolved.add(delegate.resolve(s, tokens));
            } else {
                resolved.add(s);
            }
        }

        return resolved;
    }

    public final List<String> resolveMultipleValues(String source) {
        return resolveMultipleValues(source, java.util.Collections.emptyMap());
    }

    public final List<String> resolveMultipleValues(String source, Map<String, String> tokens) {
        Validator.requireNotEmpty("source", source);
        List<String> resolved;

        if (TokenUtil.containsTokens(source)) {
            List<String> temp = null;
            String[] sources = {source};

            @SuppressWarnings("unchecked")
            Map.Entry<String, List<String>>[] entries = tokenValues.entrySet()
                                                                   .toArray(new Map.Entry[tokenValues.size()]);

            // Each matching token multiplies the candidates by its number of values.
            for (int i = entries.length - 1; i >= 0; --i) {
                // Entries are visited from the last registered to the first. A key matches when
                // its text appears in the original source, not in the expanded candidates.
                Map.Entry<String, List<String>> e = entries[i];

                if (source.contains(e.getKey())) {
                    List<String> v = e.getValue();
                    int size = v.size();
                    // For example, one source and a token with values [x, y] give 2 candidates. A
                    // second matching token with 3 values then gives 6, ordered by value first.
                    temp = new ArrayList<>(sources.length * size);

                    for (int index = 0; index < size; ++index) {
                        String replacement = v.get(index);
                        Map<String, String> mergedTokens = new LinkedHashMap<>(tokens.size()
                                                                                   + 1);
                        mergedTokens.put(e.getKey(), replacement);
                        // Caller tokens are added after the replacement, so a caller value for the
                        // same key overrides the value being expanded.
                        mergedTokens.putAll(tokens);

                        for (String s : sources) {
                            temp.add(delegate.resolve(s, mergedTokens));
                        }
                    }

                    // The new candidates replace the old ones, so the next matching token expands
                    // each of them.
                    sources = temp.toArray(sources);
                }
            }

            resolved = resolveTokens(tokens, sources);
        } else {
            // A source without tokens comes back as a fixed-size list holding just that string.
            resolved = Arrays.asList(source);
        }

        // This covers both branches: a single candidate that still holds token text makes the
        // whole call throw.
        for (String s : resolved) {
            if (TokenUtil.containsTokens(s)) {
                throw new IllegalStateException("Result string contains unresolved tokens: "+s);
            }
        }

        return resolved;
    }
}

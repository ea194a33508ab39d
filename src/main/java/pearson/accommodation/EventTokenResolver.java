/*
 * Resolves strings for one UI event by adding the event's identifier and trigger as tokens and
 * passing the work to a FileResolver. The two event tokens are set in the constructor, and
 * register adds more, each key only once. Both resolve overloads end in FileResolver.resolve.
 */
package pearson.accommodation;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.resource.TokenResolver;

/** Resolves tokens that correspond to properties of event-source components. */
public final class EventTokenResolver implements TokenResolver {
    private final FileResolver fileResolver;
    private final Map<String, String> tokens = new HashMap<>();

    /** Constructor.
     @param uiEvent The triggered event.
     @param fileResolver Resolves resource file names and locations. */
    public EventTokenResolver(UiEvent uiEvent, FileResolver fileResolver) {
        this.fileResolver = fileResolver;
        tokens.put("componentIdent", uiEvent.getIdent());
        tokens.put("eventTrigger", uiEvent.getTrigger().toString());
    }

    @Override public final void register(String key, String value) {
        Validator.requireNotEmpty("token", key);
        Validator.requireNotEmpty("value", value);

        // The check covers the two built-in keys, so registering componentIdent or eventTrigger
        // also throws.
        if (tokens.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate token registration: " + key);
        }

        tokens.put(key, value);
    }

    @Override public final String resolve(String source) {
        Validator.requireNotEmpty("source", source);
        return resolve(source, java.util.Collections.emptyMap());
    }

    @Override public final String resolve(String source, Map<String, String> tokens) {
        Validator.requireNotEmpty("source", source);

        Map<String, String> merged = new HashMap<>(tokens.size() + this.tokens.size());
        merged.putAll(tokens);
        // The event tokens are put last, so they override caller tokens with the same key. For
        // example, a caller's componentIdent is replaced by the event's ident.
        merged.putAll(this.tokens);

        return fileResolver.resolve(source, merged);
    }
}

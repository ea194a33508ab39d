package vue.exam.core.resource;

import com.dorlera.util.Validator;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import pearson.template.TemplateProcessor;

/**
 * The DefaultTokenResolver implements the TokenResolver interface to perform
 * its function. It relies on the TemplatingService for most of the
 * implementation.
 *
 */
public final class DefaultTokenResolver implements TokenResolver {

	/** The processor. */
	private final TemplateProcessor templatingService;

	/** The tokens. */
	private final Map<String, Object> tokens = new HashMap<>();

	/**
	 * Instantiates a new default token resolver.
	 *
	 * @param templatingService
	 *            The TemplatingService used by the DefaultTokenResolver.
	 */
	public DefaultTokenResolver(final TemplateProcessor templatingService) {
		// must have a valid TemplatingService
		Validator.requireNonNull("templatingService", templatingService);

		this.templatingService = templatingService;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void register(final String name, final String value) {

		// Empty names and values are rejected, so a registered token never resolves to nothing.
		Validator.requireNotEmpty("token", name);
		Validator.requireNotEmpty("value", value);

		// A second registration under the same name throws instead of overwriting the first.
		if (tokens.containsKey(name)) {
			throw new IllegalArgumentException("Duplicate token registration: " + name);
		}

		tokens.put(name, value);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see TokenUtil#containsTokens(String)
	 */
	@Override
	public final String resolve(final String source) {
		Validator.requireNotEmpty("source", source);

		return resolve(source, Collections.emptyMap());
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see TokenUtil#containsTokens(String)
	 */
	@Override
	public final String resolve(final String source, final Map<String, String> contextTokens) {

		// the source must be non-null and non-empty
		Validator.requireNotEmpty("source", source);

		// create a new Map and merge the context and registered tokens
		Map<String, Object> allTokens = new HashMap<>(contextTokens.size() + tokens.size());
		allTokens.putAll(contextTokens);
		// Registered tokens go in second, so they override context tokens with the same name.
		allTokens.putAll(tokens);

		String result = source;
		int passes = 0;

		do {
			// Processing repeats while the output still holds tokens, so a value may expand to
			// further tokens; a chain of values cannot be deeper than the number of tokens, so
			// after that many passes any token that never resolves, or values that refer to each
			// other, are left in the result as they stand.
			result = templatingService.process(new StringReader(result), allTokens);
			passes++;
		} while (TokenUtil.containsTokens(result) && passes <= allTokens.size());

		return result;
	}
}

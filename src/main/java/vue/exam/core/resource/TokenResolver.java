package vue.exam.core.resource;

import java.util.Map;

/**
 * Replaces the tokens in a string with the values registered under their names.
 *
 * @see TokenUtil#containsTokens(String)
 */
public interface TokenResolver {
	/**
	 * Registers the value that a token of the given name resolves to.
	 */
	void register(String token, String value);

	/**
	 * Resolves with the registered tokens only.
	 */
	String resolve(String source);

	/**
	 * Resolves with the given tokens added to the registered ones.
	 */
	String resolve(String source, Map<String, String> tokens);
}

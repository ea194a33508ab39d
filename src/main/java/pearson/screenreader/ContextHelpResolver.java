package pearson.screenreader;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

import vue.exam.core.resource.TestDeliveryResourceContainer;

/**
 * Resolves context-sensitive help keys to help resources which can be
 * reported to the user.
 * 
 */
public class ContextHelpResolver {
	private final Map<String, String> resources;

	/**
	 * Constructor
	 * 
	 * @param resourceContainer
	 *          The container for the System.UserInterface.ContextHelp resource category
	 *          which provides the key-to-resource mapping used to resolve context-sensitive help
	 *          requests.
	 */
	public ContextHelpResolver(TestDeliveryResourceContainer resourceContainer) {
		// Only entries from the System.UserInterface.ContextHelp category are loaded.
		resources = resourceContainer.getResources("System.UserInterface.ContextHelp", String.class);
	}

	/**
	 * Return the context help resource for the specified key Object. May return null
	 * if no mapping exists, if this is no key or if the returned resource value
	 * is null.
	 * 
	 * @param contextKey
	 *          Object key that identifies the help resource.
	 * @return context help resource.
	 */
	@Nullable
	public String getContextHelp(@Nullable Object contextKey) {
		// A non-String key is looked up as it is and finds no match against String keys.
		return contextKey == null ? null : resources.get(contextKey);
	}
}

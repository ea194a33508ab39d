package vue.exam.core.resource;

import com.dorlera.util.Validator;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

/**
 * A provider for the Delivery Config section of the Driver Script.
 *
 */
public final class DriverScriptResourceContainer implements ResourceProvider {

	/** The properties for this container. */
	private final Map<String, String> properties = new HashMap<>();

	/**
	 * Instantiates a new driver script resource container.
	 *
	 * @param properties
	 *            converted from a DriverScript instance
	 */
	public DriverScriptResourceContainer(final Map<String, String> properties) {
		Validator.requireNonNull("driverScript", properties);

		// The entries are copied, so later changes to the caller's map are not seen here.
		this.properties.putAll(properties);
	}

	/**
	 * No borders in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getBorderResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public BorderResource getBorderResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No buttons in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getButtonResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public ButtonResource getButtonResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No buttons in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getButtonResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public ButtonResource getButtonResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return null;
	}

	/**
	 * No color resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getColorResource(java.lang.String,
	 *      java.lang.String, boolean)
	 */
	@Override
	public ColorResource getColorResource(final String keyPrefix, final String key, final boolean failSilently) {

		return null;
	}

	/**
	 * No delegates on this type of provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getDelegate()
	 */
	@Override
	public ResourceProvider getDelegate() {

		return null;
	}

	/**
	 * No dimension resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getDimensionResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public vue.exam.core.resource.model.DimensionResource getDimensionResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No fonts in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getFontResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public FontResource getFontResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No image resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getImageResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public ResourceData getImageResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No URIs in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getImageResourceByURI(java.lang.String)
	 */
	@Override
	public ResourceData getImageResourceByURI(final String imageURI) {

		return null;
	}

	/**
	 * No input events in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getInputEvents(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public vue.exam.core.resource.model.InputEventsResource getInputEvents(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No string resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getMessageResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public Message getMessageResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No string resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getMessageResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public Message getMessageResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return null;
	}

	/**
	 * No property lists in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getOrderedPropertyListResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public List<String> getOrderedPropertyListResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * Properties are looked up by the concatenation of keyPrefix and key.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getPropertyResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public String getPropertyResource(final String keyPrefix, final String key) {

		// The prefix and key are joined with no separator, so the map keys must already include
		// any dot, such as "System.UserInterface" + "layout".
		return properties.get(keyPrefix + key);
	}

	/**
	 * Properties are looked up by the concatenation of keyPrefix and key; the
	 * document and language are ignored.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getPropertyResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public String getPropertyResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return properties.get(keyPrefix + key);
	}

	/**
	 * No streams in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getResourceAsStream(java.lang.String)
	 */
	@Override
	public InputStream getResourceAsStream(final String location) {

		return null;
	}

	/**
	 * {@inheritDoc}.
	 *
	 * Lookup all the properties by keyPrefix. The values are always strings, so
	 * nothing is returned unless the requested type can hold a String.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getResources(java.lang.String,
	 *      java.lang.Class)
	 */
	@Override
	public <T> Map<String, T> getResources(final String keyPrefix, final Class<T> type) {

		Map<String, T> matches = new HashMap<>();

		// Only requested types that can hold a String, such as String or Object, get entries; any
		// other type gets an empty map.
		copyMatchingEntries(matches, keyPrefix, type, String.class, properties);

		return matches;
	}

	/**
	 * {@inheritDoc}. Identical to getResources without the unused arguments.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getResources(java.lang.String,
	 *      java.lang.Class, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public <T> Map<String, T> getResources(final String keyPrefix, final Class<T> type, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		Map<String, T> matches = new HashMap<>();

		copyMatchingEntries(matches, keyPrefix, type, String.class, properties);

		return matches;
	}

	/**
	 * No web providers in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getWebMaterialProvider(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public WebProvider getWebMaterialProvider(final String keyPrefix1, final String keyPrefix2) {

		return null;
	}

	/**
	 * No window resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getWindowResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public WindowResource getWindowResource(final String keyPrefix, final String key) {

		return null;
	}

	/**
	 * No window resources in this provider.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getWindowResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public WindowResource getWindowResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return null;
	}

	/**
	 * This provider takes no delegates.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#setDelegate(vue.exam.core.resource.ResourceProvider)
	 */
	@Override
	public void setDelegate(final ResourceProvider delegate) {
		// don't bother trying to set the delegate
	}

	/**
	 * General purpose routine for getting values from a Map that match a certain
	 * prefix and match a certain type.
	 *
	 * Doing complex generic stuff in order to keep the unchecked cast in one
	 * place in the code instead of scattering it through out.
	 *
	 * @param <T>
	 *            the desired type to place results into
	 * @param <V>
	 *            the type of the candidate values
	 * @param matches
	 *            the matching map of type T
	 * @param keyPrefix
	 *            the prefix we're looking for
	 * @param resultType
	 *            the results should all be object of this type
	 * @param valueType
	 *            the actual value from some candidate
	 * @param candidates
	 *            the map of values from where results are chosen
	 */
	private static <T, V> void copyMatchingEntries(final Map<String, T> matches, final String keyPrefix, final Class<T> resultType, final Class<V> valueType,
	        final Map<String, V> candidates) {

		// don't bother if the result data types are incompatible
		if (resultType.isAssignableFrom(valueType)) {
			// search through the table for candidate values; the cast is
			// safe thanks to the initial test
			for (String key : candidates.keySet()) {
				// candidate is only a match if it starts with our prefix
				if (key.startsWith(keyPrefix)) {
					// chew up only what we need off the front to get the rest
					// for a key
					String subKey = key.substring(keyPrefix.length());
					// This unchecked cast holds because resultType was shown above to accept
					// valueType.
					T value = (T) candidates.get(key);

					// Keys are returned with the prefix removed; an exact match yields an empty
					// key.
					matches.put(subKey, value);
				}
			}
		}
	}
}

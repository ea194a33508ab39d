package vue.exam.core.resource;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;

import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.ColorScheme;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

/**
 * {@inheritDoc} This implementation has a chained, cached resource provider
 * consisting of the following ResourcePropertiesProvider instances:
 * <p>
 *
 * <pre>
 * 10: assessment (optional)
 * 15: deliveryConfig
 * 20: layout (optional)
 * 30: colorScheme (optional)
 * 40: language
 * 50: default (English)
 * </pre>
 */
public final class DefaultTestDeliveryResourceProvider implements TestDeliveryResourceProvider {

	/** The Category for the object. */
	private static final Category logger = Logger.getLogger(DefaultTestDeliveryResourceProvider.class);

	/** The current ColorScheme. */
	private ColorScheme colorScheme;

	/** The current language. */
	private ResourceLanguage language;

	/** The resource document for localized strings. */
	private static final Document stringsDocument = XliffResourceUtils.loadXliffIntoDocument("vue/exam/core/resource/language/Strings.xlf");

	/** The chained provider. */
	private final ChainedResourceProvider chainedProvider = new ChainedResourceProvider();

	/** The cached provider wraps the chained provider for better performance. */
	private final CachedResourceProvider cachedProvider = new CachedResourceProvider(chainedProvider);

	/** The resource container factory for this container. */
	private final ResourceProviderFactory providerFactory;

	/**
	 * Instantiates a new default test delivery resource provider.
	 *
	 * @param language
	 *            the language
	 * @param providerFactory
	 *            the provider factory
	 */
	public DefaultTestDeliveryResourceProvider(@NotNull final ResourceLanguage language, @NotNull final ResourceProviderFactory providerFactory) {

		// Precedence in the chain follows the numbers in the class comment, lower first:
		// assessment 10, delivery config 15, layout 20, color 30, language 40, default 50.
		this.providerFactory = providerFactory;

		// the fall-back default provider
		ResourceProvider resourceProvider = this.providerFactory.makeDefaultResourceProvider();
		// The default goes in first so the property lookups made later in this constructor always
		// have a fallback.
		chainedProvider.add(resourceProvider, 50);

		// set the language
		setLanguage(language);

		// any properties in the deliveryConfig take precedence
		resourceProvider = this.providerFactory.makeDeliveryScriptResourceProvider();
		chainedProvider.add(resourceProvider, 15);

		// find the custom container, if any
		resourceProvider = this.providerFactory.makeAssessmentResourceProvider();
		// this may be null, if no custom container was installed
		if (resourceProvider != null) {
			chainedProvider.add(resourceProvider, 10);
		}

		// now we can give the chained provider a delegate that will
		// allow the assessment resource container to lookup resource bundles
		chainedProvider.setDelegate(this);

		// Check to see if we are explicitly specifying a language,
		// and if so, use it for the delegate. The default language
		// (set in setLanguage above) will be overridden.
		colorScheme = null;
		// Read through the chain, not the cache, so the delivery config or custom container can
		// force a language after the default one is set.
		String forcedDeliveryLanguage = chainedProvider.getPropertyResource("System.UserInterface", "ForcedDeliveryLanguage");

		if (forcedDeliveryLanguage != null && !forcedDeliveryLanguage.isEmpty()) {
			// The forced language replaces the level 40 provider and clears the cache through
			// setLanguage.
			this.setLanguage(ResourceLanguage.fromID(forcedDeliveryLanguage, null));
		}

		// Check to see if we are using anything but the default 'standard'
		// layout and add the layout resource container, if found, to the
		// chain.
		String layoutResourceName = chainedProvider.getPropertyResource("System.UserInterface", "layout");
		// A missing property or "standard" in any letter case adds nothing at level 20.
		if (layoutResourceName != null && !"standard".equalsIgnoreCase(layoutResourceName)) {
			resourceProvider = this.providerFactory.makeLayoutResourceProvider(layoutResourceName);
			if (resourceProvider == null) {
				throw new IllegalStateException(String.format("Layout resource provider '%s' could not be loaded", layoutResourceName));
			}
			chainedProvider.add(resourceProvider, 20);
		}
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getBorderResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public BorderResource getBorderResource(final String keyPrefix, final String key) {

		// Every read goes through the cache; any change to the chain must clear it, or stale
		// values stay visible.
		return cachedProvider.getBorderResource(keyPrefix, key);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getButtonResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public ButtonResource getButtonResource(final String keyPrefix, final String key) {

		// The short overloads bind the shared Strings.xlf document and the current language, so a
		// language change alters their results.
		return cachedProvider.getButtonResource(keyPrefix, key, stringsDocument, language);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getButtonResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public ButtonResource getButtonResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return cachedProvider.getButtonResource(keyPrefix, key, resourceDocument, resourceLanguage);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getColorResource(java.lang.String,
	 *      java.lang.String, boolean)
	 */
	@Override
	public ColorResource getColorResource(final String keyPrefix, final String key, final boolean failSilently) {

		return cachedProvider.getColorResource(keyPrefix, key, failSilently);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getDelegate()
	 */
	@Override
	public ResourceProvider getDelegate() {

		return cachedProvider.getDelegate();
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getDimensionResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public vue.exam.core.resource.model.DimensionResource getDimensionResource(final String keyPrefix, final String key) {

		return cachedProvider.getDimensionResource(keyPrefix, key);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getFontResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public FontResource getFontResource(final String keyPrefix, final String key) {
		return cachedProvider.getFontResource(keyPrefix, key);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getImageResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public ResourceData getImageResource(final String keyPrefix, final String key) {

		return cachedProvider.getImageResource(keyPrefix, key);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getImageResourceByURI(java.lang.String)
	 */
	@Override
	public ResourceData getImageResourceByURI(final String imageURI) {

		return cachedProvider.getImageResourceByURI(imageURI);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getInputEvents(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public vue.exam.core.resource.model.InputEventsResource getInputEvents(final String keyPrefix, final String key) {
		return cachedProvider.getInputEvents(keyPrefix, key);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getResources(java.lang.String,
	 *      java.lang.Class)
	 */
	@Override
	public <T> Map<String, T> getResources(final String keyPrefix, final Class<T> type) {

		return cachedProvider.getResources(keyPrefix, type, stringsDocument, language);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getResources(java.lang.String,
	 *      java.lang.Class, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public <T> Map<String, T> getResources(final String keyPrefix, final Class<T> type, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return cachedProvider.getResources(keyPrefix, type, resourceDocument, resourceLanguage);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getMessageResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public Message getMessageResource(final String keyPrefix, final String key) {

		return cachedProvider.getMessageResource(keyPrefix, key, stringsDocument, language);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getMessageResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public Message getMessageResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {
		return cachedProvider.getMessageResource(keyPrefix, key, resourceDocument, resourceLanguage);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getOrderedPropertyListResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public List<String> getOrderedPropertyListResource(final String keyPrefix, final String key) {

		return cachedProvider.getOrderedPropertyListResource(keyPrefix, key);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getPropertyResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public String getPropertyResource(final String keyPrefix, final String key) {

		// This overload uses the current language; the chained lookups in the constructor use
		// none.
		return cachedProvider.getPropertyResource(keyPrefix, key, stringsDocument, language);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getPropertyResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public String getPropertyResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return cachedProvider.getPropertyResource(keyPrefix, key, resourceDocument, resourceLanguage);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getWebMaterialProvider(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public WebProvider getWebMaterialProvider(final String providerKey1, final String providerKey2) {
		return cachedProvider.getWebMaterialProvider(providerKey1, providerKey2);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getWindowResource(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public WindowResource getWindowResource(final String keyPrefix, final String key) {

		return cachedProvider.getWindowResource(keyPrefix, key, stringsDocument, language);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getWindowResource(java.lang.String,
	 *      java.lang.String, org.w3c.dom.Document,
	 *      vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public WindowResource getWindowResource(final String keyPrefix, final String key, final Document resourceDocument, final ResourceLanguage resourceLanguage) {

		return cachedProvider.getWindowResource(keyPrefix, key, resourceDocument, resourceLanguage);
	}

	/**
	 * {@inheritDoc} This is a cached proxy for a call to the delegate.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#getResourceAsStream(java.lang.String)
	 */
	@Override
	public InputStream getResourceAsStream(final String location) {
		return cachedProvider.getResourceAsStream(location);
	}

	/**
	 * {@inheritDoc} This is an uncached proxy for the delegate. This method
	 * will:
	 * <ul>
	 * <li>Remove the element from the chained provider if the color scheme is
	 * default</li>
	 * <li>Add the color scheme if it is available and clear the cache if there
	 * is a change</li>
	 * </ul>
	 *
	 * @see vue.exam.core.resource.ResourceProvider#setColorScheme(vue.exam.core.resource.model.ColorScheme)
	 */
	@Override
	public void setColorScheme(@NotNull final ColorScheme colorScheme) {

		// Do not load the scheme if it has not changed
		if (colorScheme.equals(this.colorScheme)) {
			// Passing the scheme that is already set does nothing, so calling this again does not
			// reload the file.
			return;
		}

		this.colorScheme = colorScheme;

		if (this.colorScheme.isDefault()) {
			// remove the color scheme and clear the cache
			chainedProvider.remove(30);
			cachedProvider.clear();

		} else {
			// get the resource container appropriate for this user scheme
			ResourceProvider resourceProvider = providerFactory.makeColorResourceProvider(colorScheme, this);
			// Adding at level 30 is relied on to replace any earlier scheme there, as setLanguage
			// relies on it for level 40.
			chainedProvider.add(resourceProvider, 30);
			cachedProvider.clear();
		}

		// The delegate is reset after each change so providers added to the chain also receive it.
		chainedProvider.setDelegate(this);
	}

	/**
	 * {@inheritDoc} This implementation does not support updating the
	 * delegate.
	 *
	 * @throws UnsupportedOperationException
	 *             if this method is ever called
	 */
	@Override
	public void setDelegate(final ResourceProvider delegate) {
		// The chain's delegate is fixed to this object; replacing it would bypass the cache and
		// the language binding.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc} This is an uncached proxy for the delegate. This method
	 * clears the cache.
	 *
	 * @see vue.exam.core.resource.ResourceProvider#setLanguage(vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public void setLanguage(@NotNull final ResourceLanguage language) {
		// skip processing if it's already set to this language
		if (language.equals(this.language)) {
			return;
		}

		// The field is set before the factory call, so if loading fails the language is marked
		// current with no matching provider.
		this.language = language;

		// get the resource container appropriate for this user language
		ResourceProvider resourceProvider = providerFactory.makeLanguageResourceProvider(language);

		// add the resource container to the chain
		chainedProvider.add(resourceProvider, 40);
		// Cached lookups depend on the language, so the cache must be cleared after every switch.
		cachedProvider.clear();
		chainedProvider.setDelegate(this);
	}

	/**
	 * Validates a collection of color schemes. Uses
	 * providerFactory.validateColorScheme for each non-default scheme.
	 *
	 * @param colorSchemes
	 *            the collection of ColorScheme objects to validate.
	 * @throws RuntimeException
	 *             thrown when any of the collection contain invalid resource
	 *             paths
	 */
	@Override
	public void validateColorSchemes(@NotNull final Collection<ColorScheme> colorSchemes) {
		if (!colorSchemes.isEmpty()) {
			logger.info("Detected [" + colorSchemes.size() + "] color accommodation color schemes");
		}

		for (ColorScheme colorScheme : colorSchemes) {
			// don't validate the default color scheme
			if (!colorScheme.isDefault()) {
				// Each scheme is checked against the cached, fully chained provider; the first bad
				// scheme throws and stops the loop.
				providerFactory.validateColorScheme(cachedProvider, colorScheme);
				logger.info("The color scheme \"" + colorScheme + "\" is valid");
			}
		}
	}
}

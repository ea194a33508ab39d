package vue.exam.core.resource;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.script.DriverScript;
import pearson.template2.ResourceContainer2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.model.ColorScheme;

/**
 * {@inheritDoc} This implementation is a straightforward creation of resource
 * containers that are not chained together or connected to other resource
 * containers.
 */
public final class DefaultResourceContainerFactory implements ResourceProviderFactory {

	/** The static Category for the object. */
	private static final Category logger = Logger.getLogger(DefaultResourceContainerFactory.class);

	/**
	 * The cached XMLResourceContainer loaded from the current default language
	 * file location.
	 */
	private static ResourceProvider defaultProvider;

	/** US English is the default resource container. */
	private static final LanguageCode defaultLanguage = LanguageCode.ENGLISH_US;

	/**
	 * Optional ContentRepository from which we can access content-store custom
	 * resource containers.
	 */
	private final ContentRepository contentRepository;

	/**
	 * Optional DriverScript from which we can load properties into the delivery
	 * namespace.
	 */
	private final DriverScript deliveryConfig;

	/** Instantiates a new default resource container factory. */
	public DefaultResourceContainerFactory() {
		// Without a repository or delivery config, makeAssessmentResourceProvider and
		// makeDeliveryScriptResourceProvider dereference null and throw NullPointerException, so
		// this form only suits the language, color and layout lookups.
		this(null, null);
	}

	/**
	 * Instantiates a new default resource container factory.
	 *
	 * @param contentRepository
	 *            the content repository to use for loading custom resource
	 *            containers (optional)
	 * @param deliveryConfig
	 *            optional DriverScript from which we can load properties into
	 *            the delivery namespace.
	 */
	public DefaultResourceContainerFactory(final ContentRepository contentRepository, final DriverScript deliveryConfig) {
		this.contentRepository = contentRepository;
		this.deliveryConfig = deliveryConfig;
	}

	/**
	 * Resolve the correct color scheme path from the resource provider.
	 *
	 * @param resourceProvider
	 *            the resource provider
	 * @param colorScheme
	 *            the name of the color scheme
	 * @return the resolved path for the color scheme
	 */
	private String resolveColorSchemePath(final ResourceProvider resourceProvider, final String colorScheme) {

		// The mapping key is the scheme name with its whitespace removed, so a scheme named with
		// spaces must be mapped under the squeezed key.
		String colorSchemePath = resourceProvider.getPropertyResource("System.UserInterface.ColorSchemeMappings", StringUtils2.removeWhitespace(colorScheme));

		if (colorSchemePath == null) {
			throw new IllegalStateException("The 'System.UserInterface.ColorSchemeMappings." + StringUtils2.removeWhitespace(colorScheme) + "'"
					+ " property in the resource container was not found for the '" + colorScheme + "' color scheme.");
		}

		// check to see if this exists
		URL url = null;

		try {
			// The path is resolved through the system class loader, not the context loader, so
			// resources visible only to another loader are reported as missing.
			url = ClassLoader.getSystemClassLoader().getResource(colorSchemePath);

		} catch (Exception exception) {
			throw new IllegalStateException("The resource container for color scheme '" + colorScheme + "' does not exist: " + colorSchemePath, exception);
		}

		if (url == null) {
			throw new IllegalStateException("The resource container for color scheme '" + colorScheme + "' does not exist: " + colorSchemePath);
		}

		// The URL path may still hold percent escapes such as %20; loadResourceProvider decodes it
		// as UTF-8 before opening the file.
		return url.getPath();
	}

	/**
	 * Load a custom resource container for this assessment, if one exists.
	 *
	 * @return the new resource container or null if the default should be used
	 */
	private ResourceProvider loadCustomResourceProvider() {

		try {
			ResourceProvider resourceProvider = null;

			// find the resource container in the content store
			ContentKey key = contentRepository.getContentKey(NodeType.CUSTOM_RESOURCE_CONTAINER, NodeType.CUSTOM_RESOURCE_CONTAINER.getLabel());

			if (key != null) {
				try {
					ContentNode contentNode = contentRepository.readContent(key, false);
					// The content node's file data is cast to byte[]; any other type, or a parse
					// failure below, is logged as a warning and yields null instead of failing.
					byte[] customContainer = (byte[]) contentNode.getAttribute(AttributeKey.FILE_DATA);

					XMLResourceProvider xmlResourceContainer = new XMLResourceProvider(new ByteArrayInputStream(customContainer), true);
					ChainedResourceProvider chainedResourceProvider = new ChainedResourceProvider();
					// The same XML provider is chained twice: the transforming wrapper at 100 sits
					// ahead of the raw container at 200, so transformed values win.
					chainedResourceProvider.add(new TransformingResourceProvider(xmlResourceContainer), 100);
					chainedResourceProvider.add(xmlResourceContainer, 200);
					resourceProvider = chainedResourceProvider;

				} catch (Exception exception) {
					logger.warn("Unable to read custom resource container: " + exception.getMessage());
				}
			}

			return resourceProvider;

		} catch (ContentException2 exception) {
			// Only a failure to look up the key is fatal; failures while reading or parsing the
			// content are swallowed above.
			throw (IllegalStateException) new IllegalStateException("Exception encoutered while loading exam store resource container").initCause(exception);
		}
	}

	/**
	 * Loads a resource provider from a file. If this is called with the default
	 * language location the cached default provider will be updated and then
	 * returned.
	 *
	 * @param path
	 *            the path to the file
	 * @return the loaded resource provider
	 */
	private static ResourceProvider loadResourceProvider(final String path) {

		Validator.requireNonNull("path", path);

		// is this the default language? If so, return the main cached provider
		if (path.equals(defaultLanguage.getResourceURL().getPath()) && defaultProvider != null) {
			return defaultProvider;
		}

		FileInputStream inputStream = null;
		try {
			// load from file
			inputStream = new FileInputStream(new File(URLDecoder.decode(path, "UTF-8")));
			XMLResourceProvider xmlResourceContainer = new XMLResourceProvider(inputStream, true);

			// If this is called with the default language location then
			// remember the loaded provider as the cached default
			if (path.equals(defaultLanguage.getResourceURL().getPath())) {
				// The static cache is written without synchronization, so two threads loading the
				// default at the same time may each parse it; the last write wins.
				defaultProvider = xmlResourceContainer;
				return defaultProvider;
			}

			return xmlResourceContainer;

		} catch (UnsupportedEncodingException | FileNotFoundException exception) {
			// Only encoding and missing-file failures are wrapped here; exceptions thrown by the
			// XML parser propagate unchanged.
			throw (IllegalStateException) new IllegalStateException(exception.getMessage()).initCause(exception);

		} finally {
			if (inputStream != null) {
				try {
					// The stream is closed after parsing, so XMLResourceProvider must read
					// everything it needs in its constructor.
					inputStream.close();
				} catch (IOException exception) {
					logger.error("Failed to close FileInputStream", exception);
				}
			}
		}
	}

	/**
	 * {@inheritDoc} proxy for loadCustomResourceProvider, which refreshes data
	 * from the content store.
	 *
	 * @see vue.exam.core.resource.ResourceProviderFactory#makeAssessmentResourceProvider()
	 */
	@Override
	public ResourceProvider makeAssessmentResourceProvider() {
		return loadCustomResourceProvider();
	}

	/**
	 * {@inheritDoc} proxy for loadResourceProvider
	 *
	 * @see vue.exam.core.resource.ResourceProviderFactory#makeColorResourceProvider(vue.exam.core.resource.model.ColorScheme,
	 *      vue.exam.core.resource.ResourceProvider)
	 */
	@Override
	public ResourceProvider makeColorResourceProvider(final ColorScheme colorScheme, final ResourceProvider resourceProvider) {

		Validator.requireNonNull("colorScheme", colorScheme);

		return loadResourceProvider(resolveColorSchemePath(resourceProvider, colorScheme.getName()));
	}

	/**
	 * {@inheritDoc} proxy for loadResourceProvider
	 *
	 * @see vue.exam.core.resource.ResourceProviderFactory#makeDefaultResourceProvider()
	 */
	@Override
	public ResourceProvider makeDefaultResourceProvider() {
		return loadResourceProvider(LanguageCode.ENGLISH_US.getResourceURL().getPath());
	}

	/**
	 * {@inheritDoc} proxy for loadResourceProvider
	 *
	 * @see vue.exam.core.resource.ResourceProviderFactory#makeLanguageResourceProvider(vue.exam.core.resource.ResourceLanguage)
	 */
	@Override
	public ResourceProvider makeLanguageResourceProvider(final ResourceLanguage language) {

		Validator.requireNonNull("language", language);

		// The language ID must map to a LanguageCode; the ID is not checked here before the
		// lookup.
		return loadResourceProvider(LanguageCode.fromID(language.getID()).getResourceURL().getPath());
	}

	/**
	 * {@inheritDoc} proxy for loadResourceProvider
	 *
	 * @see vue.exam.core.resource.ResourceProviderFactory#makeLayoutResourceProvider(java.lang.String)
	 */
	@Override
	public ResourceProvider makeLayoutResourceProvider(final String layoutName) {
		ResourceContainer2 resourceContainer = ResourceContainer2.fromLayoutProperty(layoutName);
		// Layout containers are read from their zip file path through the same loader, so that
		// path must also be a plain file path.
		return loadResourceProvider(resourceContainer.getZipFilePath());
	}

	/** {@inheritDoc} */
	@Override
	public ResourceProvider makeDeliveryScriptResourceProvider() {

		// Requires the two-argument constructor with a non-null DriverScript, or this throws
		// NullPointerException.
		return new DriverScriptResourceContainer(deliveryConfig.getProperties());
	}

	/**
	 * {@inheritDoc} Uses resolveColorSchemePath to verify validity of the color
	 * scheme.
	 *
	 * @see vue.exam.core.resource.ResourceProviderFactory#validateColorScheme(vue.exam.core.resource.model.ColorScheme,
	 *      vue.exam.core.resource.ResourceProvider)
	 * @throws IllegalStateException
	 *             thrown if resolved color scheme path is invalid.
	 */
	@Override
	public void validateColorScheme(final ResourceProvider resourceProvider, final ColorScheme colorScheme) {
		// Called only for its side effect: it throws IllegalStateException when the mapping or the
		// class path resource is missing.
		resolveColorSchemePath(resourceProvider, colorScheme.getName());
	}
}

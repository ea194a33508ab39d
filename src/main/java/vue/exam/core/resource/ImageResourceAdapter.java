/*
 * Adapts an XMLResourceProvider to the ResourceLoader interface for image data, passing each
 * prefix and key lookup straight to the provider's image accessor.
 */
package vue.exam.core.resource;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.ResourceData;

/**
 * Loads image resources from an XML resource provider.
 */
final class ImageResourceAdapter implements ResourceLoader<ResourceData> {

	/** {@inheritDoc} */
	@Override
	public ResourceData getResource(final XMLResourceProvider provider, final String keyPrefix, final String key) {

		return provider.getImageResource(keyPrefix, key);
	}

	/** {@inheritDoc} */
	@Override
	public ResourceData getResource(final XMLResourceProvider provider, final String keyPrefix, final String key, final Document resourceDocument,
			final ResourceLanguage resourceLanguage) {

		// The document and language are ignored, so both overloads return the same image for a
		// given prefix and key.
		return getResource(provider, keyPrefix, key);
	}
}

/*
 * Adapts the provider's font lookup to the generic ResourceLoader interface, so fonts are fetched
 * like other resource types.
 */
package vue.exam.core.resource;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.FontResource;

final class FontResourceLoader implements ResourceLoader<FontResource> {
	
	@Override
	public final FontResource getResource(XMLResourceProvider provider, String section, String key) {
		return provider.getFontResource(section, key);
	}
	
	/**
	 * The document and language arguments are dropped, so a font resolves by section and key
	 * alone.
	 */
	@Override
	public final FontResource getResource(XMLResourceProvider provider, String section, String key, Document rfd, ResourceLanguage ml) {
		return getResource(provider, section, key);
	}
}

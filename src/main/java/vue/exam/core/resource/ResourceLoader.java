/*
 * Generic lookup of one resource of type T from an XMLResourceProvider, by section and key.
 */
package vue.exam.core.resource;

import org.w3c.dom.Document;

interface ResourceLoader<T> {
	T getResource(XMLResourceProvider provider, String section, String key);
	T getResource(XMLResourceProvider provider, String section, String key, Document dom, ResourceLanguage ml);
}

/*
 * Declares typed resource lookups, covering borders, buttons, colors, dimensions, fonts, images,
 * messages, properties, windows and input events, each addressed by a section and key. Several
 * lookups also have an overload that takes a DOM document and a ResourceLanguage, so a caller can
 * name both explicitly. A provider can be linked to a delegate provider through getDelegate and
 * setDelegate.
 */
package vue.exam.core.resource;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

import vue.exam.core.resource.model.BorderResource;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.core.resource.model.ColorResource;
import vue.exam.core.resource.model.DimensionResource;
import vue.exam.core.resource.model.FontResource;
import vue.exam.core.resource.model.InputEventsResource;
import vue.exam.core.resource.model.ResourceData;
import vue.exam.core.resource.model.WebProvider;
import vue.exam.core.resource.model.WindowResource;

public interface ResourceProvider {
	ResourceProvider getDelegate();
	void setDelegate(ResourceProvider provider);
	
	BorderResource getBorderResource(String section, String key);
	
	ButtonResource getButtonResource(String section, String key);
	ButtonResource getButtonResource(String section, String key, Document dom, ResourceLanguage ml);
	
	ColorResource getColorResource(String section, String key, boolean returnDefault);
	
	DimensionResource getDimensionResource(String section, String key);

	/**
	 * FontResourceLoader routes both of its overloads to this method, so the document and language
	 * overload is never used for fonts.
	 */
	FontResource getFontResource(String section, String key);
	
	ResourceData getImageResource(String section, String key);
	/**
	 * Finds an image by one location string in place of a section and key.
	 */
	ResourceData getImageResourceByURI(String location);

	Message getMessageResource(String section, String key);
	Message getMessageResource(String section, String key, Document dom, ResourceLanguage ml);
	
	/**
	 * Here the key comes before the section, the reverse of every other lookup, so arguments must
	 * be passed in this order.
	 */
	List<String> getOrderedPropertyListResource(String key, String section);
	
	/**
	 * LanguageCodeResourceFactory reads a property this way and treats a null or empty result as
	 * unset.
	 */
	String getPropertyResource(String section, String key);
	String getPropertyResource(String section, String key, Document dom, ResourceLanguage ml);

	WebProvider getWebMaterialProvider(String section, String key);
	
	WindowResource getWindowResource(String section, String key);
	WindowResource getWindowResource(String section, String key, Document dom, ResourceLanguage ml);
	
	/**
	 * Returns an input stream for reading the specified resource.
	 *
	 * @param location the location of the resource.
	 * @return an input stream for reading the specified resource.
	 */
	InputStream getResourceAsStream(String location);
	
	InputEventsResource getInputEvents(String section, String key);
	
	<T> Map<String, T> getResources(String section, Class<T> type);
	<T> Map<String, T> getResources(String section, Class<T> type, Document dom, ResourceLanguage ml);
}

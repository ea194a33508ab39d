package vue.exam.core.resource;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import vue.exam.core.resource.model.WebProvider;

/**
 * The resources of the user interface as Swing objects, looked up by a resource group and a key.
 * A container may hand lookups on to a delegate.
 */
public interface ResourceContainer {
	/**
	 * A container may hand lookups on to this delegate.
	 */
	ResourceContainer getDelegate();
	void setDelegate(ResourceContainer delegate);

	Border getBorderResource(String resourceGroup, String key);

	Button getButtonResource(String resourceGroup, String key);

	/**
	 * The flag chooses whether a default color is given when the key has no value.
	 */
	Color getColorResource(String resourceGroup, String key, boolean returnDefaultIfNull);

	DimensionResource getDimensionResource(String resourceGroup, String key);

	Font getFontResource(String resourceGroup, String key);

	ImageIcon getImageResource(String resourceGroup, String key);
	/**
	 * Looks up by URI alone, with no resource group.
	 */
	ImageIcon getImageResourceByURI(String uri);

	InputEventsResource getInputEvents(String resourceGroup, String key);

	Message getMessageResource(String resourceGroup, String key);

	List<String> getOrderedPropertyListResource(String resourceGroup, String key);

	String getPropertyResource(String resourceGroup, String key);

	InputStream getResourceAsStream(String uri);

	<T> Map<String, T> getResources(String groupUri, Class<T> type);

	WebProvider getWebMaterialProvider(String resourceGroup, String key);

	Window getWindowResource(String resourceGroup, String key);
}

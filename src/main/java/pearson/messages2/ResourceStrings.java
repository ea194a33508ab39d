/*
 * Gives static access to user-interface strings and images held in one resource container, which
 * is loaded when the class is initialized. Each getter fixes a location name and passes the key to
 * lookup. Lookup rejects null arguments and throws ResourceNotFoundException instead of returning
 * null, so callers get either a value or an exception.
 */
package pearson.messages2;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.core.resource.ResourceProviderAdaptor;
import vue.exam.core.resource.XMLResourceProvider;

public final class ResourceStrings {
	private static final ResourceContainer container;

	static {
		String path = "vue/exam/simulator/ui/resources/CandidateSimulatorResourceContainer.zip";

		try {
			// The system class loader resolves the path against the application class path.
			ClassLoader loader = ClassLoader.getSystemClassLoader();
			URL url = loader.getResource(path);
			// Read through the URL so the resource loads whether it sits in a directory or a jar.
			InputStream fos = url.openStream();
			container = new ResourceProviderAdaptor(new XMLResourceProvider(fos, false));
		} catch (Exception e) {
			throw new RuntimeException("Error loading resource container: " + path, e);
		}
	}

	private ResourceStrings() {
	}

	public static String getButtonLabel(String key) {
		return lookup("System.UserInterface.Buttons", key);
	}

	public static String getDialog(String key) {
		return lookup("System.UserInterface.Dialogs", key);
	}

	public static ImageIcon getImage(String key) {
		String location = "System.UserInterface.Images";

		if (location == null)
			throw new IllegalArgumentException("Null: location");
		if (key == null)
			throw new IllegalArgumentException("Null: key");

		// Images come from the container's image store rather than its property strings, and a
		// miss is reported with the kind image.
		ImageIcon string = container.getImageResource(location, key);
		if (string == null)
			throw new ResourceNotFoundException("image", location, key);
		return string;
	}

	public static String getLabel(String key) {
		return lookup("System.UserInterface.Labels", key);
	}

	public static String getMenuLabel(String key) {
		return lookup("System.UserInterface.Menus", key);
	}

	public static String getPropertyResource(String location, String key) {
		return lookup(location, key);
	}

	/**
	 * Exposes the shared container for lookups that fall outside these fixed locations.
	 */
	public static ResourceContainer getResourceContainer() {
		return container;
	}

	private static String lookup(String location, String key) {
		if (location == null)
			throw new IllegalArgumentException("Null: location");
		if (key == null)
			throw new IllegalArgumentException("Null: key");

		String string = container.getPropertyResource(location, key);
		if (string == null)
			throw new ResourceNotFoundException("string", location, key);
		return string;
	}

	public static String getTooltip(String key) {
		return lookup("System.UserInterface.Tooltips", key);
	}

}

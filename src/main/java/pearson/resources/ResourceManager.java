package pearson.resources;

import javax.swing.ImageIcon;

/**
 * Fetches the icons and messages of the compile and view application from the
 * {@link ResourceLoader}'s container.
 */
final class ResourceManager {

    /**
     * The class holds only static lookups. Both pass the location and key to ResourceLoader
     * unchanged.
     */
    private ResourceManager() {
        // not instantiable
    }

    /**
     * What a missing key yields is decided by ResourceLoader, not here.
     */
    static ImageIcon fetchIcon(String location, String key) {
        return ResourceLoader.getImage(location, key);
    }

    static String fetchMessage(String location, String key) {
        return ResourceLoader.getString(location, key);
    }
}

/*
 * Loads one resource container from the system class path while the class initializes, then serves
 * strings and images from it through static lookups. Both lookups reject null arguments and turn a
 * null result from the container into a ResourceNotFoundException, so callers never get null back.
 */
package pearson.resources;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.core.resource.ResourceProviderAdaptor;
import vue.exam.core.resource.XMLResourceProvider;

/** Resource loader for the compile and view application.
 */
public final class ResourceLoader {

    static final ResourceContainer resourceContainer;

    static {
        String resourceContainerFileName
                = "vue/exam/compiler/ui/resources/CompileAndViewResourceContainer.zip";

        // Load the resource container from the system class path.
        try {
            // getResource returns null if the zip is absent, and the NullPointerException from
            // openStream is then caught and rethrown below.
            URL resourceContainerURL = ClassLoader.getSystemClassLoader().getResource(resourceContainerFileName);
            // Read through the URL so the zip loads whether it sits in a directory or a jar.
            InputStream resourceContainerInputStream = resourceContainerURL.openStream();
            resourceContainer = new ResourceProviderAdaptor(
                    new XMLResourceProvider(resourceContainerInputStream, false));
        } catch (Exception e) {
            // Because this is thrown from a static initializer, the first caller sees it as
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw new RuntimeException("Error loading resource container: " + resourceContainerFileName, e);
        }
    }


    private ResourceLoader() {
        // not instantiable
    }

    public static ResourceContainer getResourceContainer() {
        return resourceContainer;
    }

    static String getString(String id, String locale) {
        if (id == null) {
            throw new IllegalArgumentException("Null: location");
        }
        if (locale == null) {
            throw new IllegalArgumentException("Null: key");
        }

        String result = resourceContainer.getPropertyResource(id, locale);
        // A missing entry throws rather than returning null; getImage applies the same rule with
        // the kind "image".
        if (result == null) {
            throw new ResourceNotFoundException("string", id, locale);
        }
        return result;
    }

    static String loadString(String id, String locale) {
        return getString(id, locale);
    }

    static ImageIcon getImage(String location, String key) {
        if (location == null) {
            throw new IllegalArgumentException("Null: location");
        }
        if (key == null) {
            throw new IllegalArgumentException("Null: key");
        }

        ImageIcon result = resourceContainer.getImageResource(location, key);
        if (result == null) {
            throw new ResourceNotFoundException("image", location, key);
        }
        return result;
    }
}

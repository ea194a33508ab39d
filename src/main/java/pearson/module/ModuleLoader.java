/*
 * Finds module jars and folders on the classpath and reads each one's two descriptor files,
 * META-INF/examComponents.xml and META-INF/spring/module-context.xml, into ModuleArchive objects.
 * Jar files are first taken from the context class loader's URLs; if that yields none, the
 * java.class.path property is split and filtered instead. loadModules keeps classpath order, drops
 * jars that lack either file, and throws RuntimeException when a jar or module folder cannot be
 * read.
 */
package pearson.module;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * Utilities for finding and loading exam component modules from the classpath.
 */
@SuppressWarnings("WeakerAccess")
public final class ModuleLoader {

    /**
     * Separator for splitting java.class.path, such as ":" on Unix-like systems and ";" on
     * Windows.
     */
    private static final String pathSeparator = System.getProperty("path.separator");
    private static final Logger logger = Logger.getLogger(ModuleLoader.class);

    private ModuleLoader() {
    }

    private static File[] findClasspathJars() {
        // The fallback below runs only when the class loader gave no jar files at all.
        List<File> result = findJarUrls();
        if (result.isEmpty()) {
            String path = System.getProperty("java.class.path");
            String[] paths = path.split(pathSeparator);
            result = new ArrayList<>(paths.length);
            for (String p : paths) {
                // endsWith("jar") without a dot also matches names like "myjar"; a folder counts when it holds a
                // module's files, as the build's classes folder does.
                if ((p.endsWith("jar") && !(new File(p).isDirectory()))
                        || new File(p, "META-INF/examComponents.xml").isFile()) {
                    result.add(new File(p));
                }
            }
        }
        return result.toArray(new File[result.size()]);
    }

    private static List<File> findJarUrls() {
        List<File> result;
        // A context loader that is not a URLClassLoader (the application loader since Java 9) gives
        // no URLs, so the classpath fallback is used.
        if (!(Thread.currentThread().getContextClassLoader() instanceof URLClassLoader)) {
            return new ArrayList<>();
        }
        URLClassLoader urlClassLoader = (URLClassLoader) Thread.currentThread().getContextClassLoader();
        URL[] urls = urlClassLoader.getURLs();
        result = new ArrayList<>(urls.length);
        for (URL url : urls) {
            // Only URLs whose file part ends in jar are considered; folders on the class loader's
            // path are not picked up here.
            if (url.getFile().endsWith("jar")) {
                try {
                    URI uri = url.toURI();
                    // Any jar URL with an authority part empties the result and stops the scan, so
                    // the java.class.path fallback is used instead.
                    if (url.toURI().getAuthority() != null) {
                        logger.info(new StringBuilder("URL: ").append(url.toString()).toString());
                        result.clear();
                        break;
                    }
                    File folder = new File(uri);
                    // A directory whose name ends in jar is skipped rather than treated as a
                    // module folder.
                    if (!folder.isDirectory()) {
                        result.add(folder);
                    }
                } catch (URISyntaxException use) {
                    // A URL that cannot become a URI is logged and skipped, and the scan goes on.
                    logger.error(use);
                }
            }
        }
        return result;
    }

    /**
     * Archive order follows classpath order, which fixes the order in which the module manager
     * asks its registries.
     */
    public static ModuleArchive[] loadModules() {
        List<ModuleArchive> archives = new ArrayList<>();
        File[] jars = findClasspathJars();
        for (File jar : jars) {
            ModuleArchive archive = loadModule(jar);
            if (archive != null) {
                archives.add(archive);
            }
        }
        return archives.toArray(new ModuleArchive[archives.size()]);
    }

    /**
     * Returns null for jars missing either descriptor; an unreadable jar or module folder throws.
     */
    private static ModuleArchive loadModule(final File jar) {
        // A module folder must hold both files; a missing one throws, unlike a jar, which is just
        // skipped.
        if (jar.isDirectory()) {
            try {
                return new ModuleArchive(jar, Files.readAllBytes(jar.toPath().resolve("META-INF/examComponents.xml")),
                        Files.readAllBytes(jar.toPath().resolve("META-INF/spring/module-context.xml")));
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
        }
        ZipFile zf;
        byte[] xml;
        try {
            zf = new ZipFile(jar);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        byte[] examComponentsXML;
        try {
            // module-context.xml is read first, and a missing entry returns null before
            // examComponents.xml is looked at; the finally block closes the zip on both null
            // returns as well.
            xml = readEntry(zf, "META-INF/spring/module-context.xml");
            if (xml == null) {
                return null;
            }
            examComponentsXML = readEntry(zf, "META-INF/examComponents.xml");
            if (examComponentsXML == null) {
                return null;
            }
        } finally {
            try {
                zf.close();
            } catch (IOException ioe) {
                logger.error(ioe);
            }
        }

        // xml holds the module-context bytes, so it goes last to match the constructor's order.
        return new ModuleArchive(jar, examComponentsXML, xml);
    }

    /**
     * Returns null when the entry is absent and the full entry bytes otherwise; read errors become
     * RuntimeException.
     */
    private static byte[] readEntry(final ZipFile zf, final String entryName) {
        ZipEntry entry = zf.getEntry(entryName);
        if (entry == null) {
            return null;
        }
        InputStream is = null;
        byte[] xml = null;
        try {
            is = zf.getInputStream(entry);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int len;
            // Reads 2048-byte chunks until read returns 0 or -1.
            while ((len = is.read(buf)) > 0) {
                baos.write(buf, 0, len);
            }
            is.close();
            xml = baos.toByteArray();
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                logger.error(e);
            }
        }
        return xml;
    }

}

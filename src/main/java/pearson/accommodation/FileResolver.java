package pearson.accommodation;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import vue.exam.core.resource.ResourceContainer;

/** Facilitates the resolution of Accommodation file names and locations. */
public final class FileResolver {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(FileResolver.class);
    private final NotFoundListener missingFileHandler;
    private final MultipleValueTokenResolver tokenResolver;

    /** Constructor.
     @param tokenResolver Expands tokens that may expand to multiple values.
     @param resourceContainer Resolves configured resources.
     @param fnfFactory Assembles components that handle missing file notification. */
    public FileResolver(MultipleValueTokenResolver tokenResolver,
                        ResourceContainer resourceContainer,
                        ContentBeanFactory fnfFactory) {
        Validator.requireNonNull("tokenResolver", tokenResolver);
        Validator.requireNonNull("resourceContainer", resourceContainer);
        Validator.requireNonNull("fnfFactory", fnfFactory);
        this.tokenResolver = tokenResolver;
        // The configured property value, lower-cased, names the bean that handles missing files.
        Object notifier = resourceContainer.getPropertyResource("System.Accommodation.FileResolver", "FileNotFound");
        missingFileHandler = (NotFoundListener) fnfFactory.create(notifier.toString().toLowerCase());
    }

    /** Resolves the location of a file.
     @param uri May be an absolute or relative path, and may contain tokens to be resolved.
     @param tokens Replaces found tokens, if any.
     @return The canonical path of the first existing candidate, otherwise null. */
    public final String resolve(String uri, Map<String, String> tokens) {
        Validator.requireNotEmpty("path", uri);
        Validator.requireNonNull("additionalTokens", tokens);

        // One uri may expand to several candidate paths; they are checked in the order returned.
        List<String> paths = tokenResolver.resolveMultipleValues(uri, tokens);

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder().append("Searching for ").append(uri).append(" in ").append(paths).toString());
        }

        File file;

        for (String s : paths) {
            // First existing candidate wins; later candidates are not checked.
            if ((file = new File(s)).exists()) {
                if (log.isDebugEnabled()) {
                    log.debug(new StringBuilder().append("Resolved ").append(uri).append(" to ").append(file.getAbsolutePath()).toString());
                }

                try {
                    return file.getCanonicalPath();
                } catch (IOException e) {
                    // Canonicalization failure on an existing file is rethrown unchecked instead
                    // of being treated as not found.
                    throw new RuntimeException(e);
                }
            }
        }

        // Reached only when no candidate exists; the handler gets the uri and every tried path
        // before null is returned.
        missingFileHandler.notFound(uri, paths);

        return null;
    }
}

package pearson.dialog2;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Locale;

/**
 * <p>Bridge to the user's preferred web browser.</p>
 */
public final class BrowserLauncher {

    /** The address of a local file or an internet web site. */
    private final String url;

    /**
     * <p>Construct a browser launcher with the given location.</p>
     *
     * @param url The location of a local file or internet web site.
     */
    public BrowserLauncher(String url) {
        this.url = url;
    }

    /**
     * <p>Open the default web browser with the address specified at
     * construction time.</p>
     *
     * @throws IOException Something went wrong with accessing a file or website.
     */
    public final void open() throws IOException {
    	URI uri;
        // Any address starting with "http", in any letter case, is treated as a web address, which
        // also covers "https".
        if (url.toLowerCase(Locale.ENGLISH).startsWith("http")) {
            try {
                uri = URI.create(url);
            } catch (Exception e) {
                throw new RuntimeException(String.format("Invalid web address: %s", url), e);
            }
        } else {
            // Other strings are read as local paths and must exist before the browser is asked to
            // open them.
            File file = new File(url);
            if (!file.exists()) {
                throw new RuntimeException(String.format("Invalid file path: %s", url));
            }
            // The canonical form resolves relative paths and links into an absolute file URI.
            uri = file.getCanonicalFile().toURI();
        }

        try
        {
            // Failures from the desktop call, including unsupported platforms, are rethrown
            // unchecked with the address attached.
            Desktop.getDesktop().browse(uri);
        }
        catch (Exception e) {
            throw new RuntimeException(String.format("Unable to open web browser at %s", url), e);
        }
    }
}

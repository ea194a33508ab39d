// Stand-in for the PDF library's viewer settings source (org.faceless.pdf2).
package org.faceless.pdf2;

import java.net.URL;

public interface PropertyManager {
    String getProperty(String key);

    URL getURLProperty(String key);
}

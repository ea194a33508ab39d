// Stand-in for the PDF viewer's toolbars feature (org.faceless.pdf2.viewer2.feature): a viewer shows its widgets'
// toolbars only when this feature is among its features.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.ViewerFeature;

public class Toolbars extends ViewerFeature {
    private static final Toolbars INSTANCE = new Toolbars();

    private Toolbars() {
        super("Toolbars");
    }

    public static Toolbars getInstance() {
        return INSTANCE;
    }
}

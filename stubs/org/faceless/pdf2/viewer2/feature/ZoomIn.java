// Stand-in for the PDF viewer's zoom-in button (org.faceless.pdf2.viewer2.feature): a toolbar button; the zoom step is
// the action of the caller's subclass.
package org.faceless.pdf2.viewer2.feature;

import org.faceless.pdf2.viewer2.ViewerWidget;

/**
 * Pressing this button does nothing in this stub, since action() is left empty, unlike the
 * library's button, which zooms the active document in.
 */
public class ZoomIn extends ViewerWidget {
    public ZoomIn() {
        super("ZoomIn");
    }
}

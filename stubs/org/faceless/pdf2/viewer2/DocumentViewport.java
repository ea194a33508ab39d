// Stand-in for the PDF viewer's viewport (org.faceless.pdf2.viewer2): the part of a document panel that shows the
// pages, at a zoom that a zoom mode may fit to the viewport's size.
package org.faceless.pdf2.viewer2;

import java.awt.Adjustable;

import javax.swing.JPanel;

import org.faceless.pdf2.PDF;

public abstract class DocumentViewport extends JPanel {
    /** Zoom modes: none, fit the page, fit its width, fit its height. */
    public static final int ZOOM_NONE = 0, ZOOM_FIT = 1, ZOOM_FITWIDTH = 2, ZOOM_FITHEIGHT = 3;

    public abstract void setZoomMode(int zoomMode);

    /** The scroll bar of the given orientation, Adjustable.HORIZONTAL or Adjustable.VERTICAL. */
    public abstract Adjustable getAdjustable(int orientation);

    abstract void setPDF(PDF pdf);

    abstract float getZoom();

    abstract void setZoom(float zoom);
}

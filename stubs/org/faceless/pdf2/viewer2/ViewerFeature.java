// Stand-in for the PDF viewer's feature (org.faceless.pdf2.viewer2): a named part of a viewer, set up when the viewer
// is built and torn down when the caller is done with it.
package org.faceless.pdf2.viewer2;

public class ViewerFeature {
    private final String name;

    public ViewerFeature(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Called once by the viewer that this feature is part of. */
    public void initialize(PDFViewer viewer) {
    }

    public void teardown() {
    }
}

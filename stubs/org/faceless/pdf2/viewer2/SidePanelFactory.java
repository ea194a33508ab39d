// Stand-in for the PDF viewer's side panel feature (org.faceless.pdf2.viewer2): makes a side panel for each PDF that
// needs one.
package org.faceless.pdf2.viewer2;

import org.faceless.pdf2.PDF;

public abstract class SidePanelFactory extends ViewerFeature {
    public SidePanelFactory(String name) {
        super(name);
    }

    public boolean isSidePanelRequired(PDF pdf) {
        return true;
    }

    public abstract SidePanel createSidePanel();
}

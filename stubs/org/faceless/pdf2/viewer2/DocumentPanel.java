// Stand-in for the PDF viewer's document panel (org.faceless.pdf2.viewer2): a split pane with the side panels in tabs
// on the left and the viewport on the right, showing one PDF.
package org.faceless.pdf2.viewer2;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFPage;

public class DocumentPanel extends JPanel {
    private final PDFViewer viewer;
    private final JSplitPane split;
    private final JTabbedPane sideTabs = new JTabbedPane();
    private final DocumentViewport viewport;
    private final List<SidePanel> sidePanels = new ArrayList<SidePanel>();
    private PDF pdf;

    DocumentPanel(PDFViewer viewer) {
        super(new BorderLayout());
        this.viewer = viewer;
        this.viewport = new MultiPageDocumentViewport(this);
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sideTabs, viewport);
        split.setOneTouchExpandable(true);
        add(split, BorderLayout.CENTER);
        sideTabs.setVisible(false);
    }

    public DocumentViewport getViewport() {
        return viewport;
    }

    public PDF getPDF() {
        return pdf;
    }

    public float getZoom() {
        return viewport.getZoom();
    }

    public void setZoom(float zoom) {
        viewport.setZoom(zoom);
    }

    public Collection<SidePanel> getSidePanels() {
        return new ArrayList<SidePanel>(sidePanels);
    }

    public void setSelectedSidePanel(SidePanel sidePanel) {
        if (sidePanels.contains(sidePanel)) {
            sideTabs.setSelectedComponent((Component) sidePanel);
        }
    }

    /** Gives the side panels at least the minimum width and moves the divider to the given width. */
    public void setSidePanelSize(int minimum, int width) {
        sideTabs.setMinimumSize(new java.awt.Dimension(minimum, 0));
        split.setDividerLocation(width);
    }

    /** Scrolls the viewport so that the top of the page shows; the pages stand one below the other, 8 pixels apart. */
    public void setPage(PDFPage page) {
        if (pdf == null || page == null || page.getPDF() != pdf) {
            return;
        }
        int y = 8;
        for (int i = 0; i < page.getPageNumber() - 1; i++) {
            PDPage p = pdf.getDocument().getPage(i);
            PDRectangle box = p.getCropBox();
            y += (int) Math.ceil((p.getRotation() % 180 != 0 ? box.getWidth() : box.getHeight()) * getZoom()) + 8;
        }
        viewport.getAdjustable(Adjustable.VERTICAL).setValue(y - 8);
    }

    /** Shows the PDF, with a side panel from each side panel feature that it requires; null shows nothing. */
    public void setPDF(PDF pdf) {
        PDF old = this.pdf;
        this.pdf = pdf;
        sidePanels.clear();
        sideTabs.removeAll();
        viewport.setPDF(pdf);
        if (old != null && old != pdf) {
            try {
                old.getDocument().close();
            } catch (IOException e) {
                // the document is no longer shown either way
            }
        }
        if (pdf != null) {
            for (ViewerFeature feature : viewer.getFeatures()) {
                if (feature instanceof SidePanelFactory && ((SidePanelFactory) feature).isSidePanelRequired(pdf)) {
                    SidePanel sidePanel = ((SidePanelFactory) feature).createSidePanel();
                    sidePanels.add(sidePanel);
                    Component component = (Component) sidePanel;
                    sideTabs.addTab(component.getName() != null ? component.getName() : feature.getName(), component);
                    sidePanel.setDocumentPanel(this);
                }
            }
        }
        sideTabs.setVisible(!sidePanels.isEmpty());
        split.resetToPreferredSizes();
        revalidate();
        repaint();
        if (pdf != null) {
            fire("loaded");
        }
    }

    void fire(String type) {
        viewer.fire(new DocumentPanelEvent(this, type));
    }
}

package pearson.exam.ui;

import org.faceless.pdf2.viewer2.SidePanel;
import org.faceless.pdf2.viewer2.SidePanelFactory;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The factory for the side panel in which the candidate searches the text of the PDF.
 */
final class PDFSearchPanel extends SidePanelFactory {

    final ResourceContainer resources;

    final DisplayStyleManager styleManager;

    PDFSearchPanel(final ResourceContainer resources, final DisplayStyleManager styleManager) {
        // The factory's name; ListPanel names itself after it through getName.
        super("Search");
        this.resources = resources;
        this.styleManager = styleManager;
    }

    /**
     * Creates the search panel for the pdf document.
     *
     * @return a new ListPanel.
     */
    @Override
    public final SidePanel createSidePanel() {
        // A new panel on each call, sharing this factory's resources and style manager.
        return new ListPanel(this);
    }
}

package pearson.exam.ui;

import java.util.Collection;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.viewer2.SidePanel;
import org.faceless.pdf2.viewer2.SidePanelFactory;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The factory for the BookmarksSidePanel.
 * 
 * 
 */
public class BookmarksPanelFactory extends SidePanelFactory {

    /**
     * Logger.
     */
    protected static final Category LOG = Logger.getLogger(BookmarksPanelFactory.class);

    /**
     * Container with resources.
     */
    final ResourceContainer resourceContainer;

    /**
     * The display style manager passed to the side panel.
     */
    final DisplayStyleManager highlighterGroup;

    /** The BookmarksSidePanel. */
    private BookmarksSidePanel sidePanel;

    /**
     * Creates a new factory for the bookmarks side panel.
     */
    public BookmarksPanelFactory(final ResourceContainer resources, final DisplayStyleManager hi) {
        // The name passed to the library factory identifies this side panel type.
        super("ShowHideBookmarks");
        resourceContainer = resources;
        highlighterGroup = hi;
    }

    /**
     * Returns if the BookmarksSidePanel is required.
     * 
     * @param pdf
     *            The pdf document.
     * @return whether the bookmarks exist
     */
    @Override
    public boolean isSidePanelRequired(final PDF pdf) {
        final Collection bookmarks = pdf.getBookmarks();
        // A pdf with no bookmarks gets no bookmarks side panel.
        if (!bookmarks.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the side panel for the pdf document.
     * 
     * @return The BookmarksSidePanel.
     */
    @Override
    public SidePanel createSidePanel() {
        // Each call replaces the stored panel; updateOutlinePosition only affects the most recent
        // one.
        sidePanel = new BookmarksSidePanel(this, highlighterGroup);
        return sidePanel;
    }

    /**
     * Updates the outline position of the side panel.
     */
    public void updateOutlinePosition() {
        // Fails with a NullPointerException if no side panel has been created yet.
        sidePanel.updateOutline();
    }
}

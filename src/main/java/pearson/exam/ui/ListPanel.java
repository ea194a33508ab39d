package pearson.exam.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFParser;
import org.faceless.pdf2.PageExtractor;
import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.SidePanel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;

/**
 * The search side panel of the PDF viewer: a search field above the list of matches. Row 0 of the
 * list is a summary line, every other row a {@link PageFooterPanel} for one match; selecting a
 * match shows its page.
 */
final class ListPanel extends JPanel implements SidePanel, ActionListener {

    private static final long serialVersionUID = 1L;

    final ResourceContainer resources;

    final DisplayStyleManager styleManager;

    final Font font;

    final DefaultListModel<Object> resultsModel = new DefaultListModel<Object>();

    private final SearchProgressField field = new SearchProgressField();

    private final JList<Object> list = new JList<Object>(this.resultsModel);

    private DocumentPanel documentPanel;

    private SearchExtractorThread extractorThread;

    private SearchThread searchThread;

    /**
     * Written by the search thread through updateProgress and read on the event thread, so it is
     * volatile.
     */
    private volatile float searchProgress;

    ListPanel(final PDFSearchPanel factory) {
        super(new BorderLayout());
        this.resources = factory.resources;
        this.styleManager = factory.styleManager;
        this.font = factory.styleManager.getDefaultFont(FontCategory.SMALL);
        setName(factory.getName());
        this.field.addActionListener(this);
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.setCellRenderer(new ListItemRenderer(this));
        this.list.addListSelectionListener(new ListSelectionHandler(this));
        add(this.field, BorderLayout.NORTH);
        add(new JScrollPane(this.list), BorderLayout.CENTER);
    }

    /**
     * Searches run while this is true; nothing pauses them.
     */
    static boolean isSearchActive() {
        return true;
    }

    /**
     * Stores the progress of the running search and shows it in the search field.
     */
    static void updateProgress(final ListPanel panel, final float progress) {
        panel.searchProgress = progress;
        // The progress is stored before the refresh is queued, so the queued refresh on the event
        // thread reads the new value.
        SwingUtilities.invokeLater(() -> panel.field.stateChanged(new ChangeEvent(panel)));
    }

    final float getSearchProgress() {
        return this.searchProgress;
    }

    @Override
    public final void setDocumentPanel(final DocumentPanel panel) {
        // Stops the old document's search before the panel changes, so the threads working on the
        // old PDF end first.
        cancelSearch();
        this.documentPanel = panel;
        // The clearing is queued like the result rows, so it runs after any rows the old threads
        // had already queued.
        SwingUtilities.invokeLater(new ClearStatisticsTask(this));
    }

    /**
     * Starts a search for the text of the search field, replacing the previous one.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        cancelSearch();
        SwingUtilities.invokeLater(new ClearStatisticsTask(this));
        final String query = this.field.getText().trim();
        final PDF pdf = (this.documentPanel == null) ? null : this.documentPanel.getPDF();
        // A blank query or no open document leaves the list cleared, with no search running.
        if (query.length() == 0 || pdf == null) {
            return;
        }
        // The extractor fills the array page by page; the searcher waits for each page in turn.
        final PageExtractor[] extractors = new PageExtractor[pdf.getNumberOfPages()];
        // Each search gets its own parser and array; the old threads were cancelled above, so the
        // fields now hold only the new pair.
        this.extractorThread = new SearchExtractorThread(this, new PDFParser(pdf), extractors);
        this.searchThread = new SearchThread(this, query, extractors);
        this.extractorThread.start();
        this.searchThread.start();
    }

    private void cancelSearch() {
        // The fields are nulled after cancelling, so a second call finds nothing to stop.
        if (this.extractorThread != null) {
            this.extractorThread.cancel();
            this.extractorThread = null;
        }
        if (this.searchThread != null) {
            this.searchThread.cancel();
            this.searchThread = null;
        }
    }

    /**
     * Called by the search thread for each match; the row is added on the event thread.
     */
    final void addResult(final PageExtractor.Text text) {
        SwingUtilities.invokeLater(new PageResultAdder(this, text));
    }

    /**
     * @param count the number of matches
     * @return the summary line, from the "results" property with its macro <code>${count}</code>
     */
    final String getResultsString(final int count) {
        // Example: with a "results" value of "${count} matches" and 3 matches, the line reads "3
        // matches".
        return this.resources.getPropertyResource("System.UserInterface.PDF", "results")
                .replace("${count}", Integer.toString(count));
    }

    /**
     * Shows the page of the selected match.
     */
    final void onSelectionChanged() {
        final int index = this.list.getSelectedIndex();
        // Index 0 is the summary row and -1 means no selection; both leave the page unchanged.
        if (index > 0 && this.documentPanel != null) {
            final PageFooterPanel match = (PageFooterPanel) this.resultsModel.get(index);
            this.documentPanel.setPage(match.textRegion.getPage());
        }
    }
}

/*
 * Shows a support PDF inside an exam item and tracks whether the candidate has scrolled through
 * all of it. initialize locates the file through the ResourceManager, gets a viewer holder from
 * the PdfViewerCache by absolute path, and installs the document and scroll listeners on the event
 * thread. The listener classes call back into onDocumentPanelReady, setUpSidePanels,
 * ensureMinimumSize and scheduleZoomUpdate, which share the package-private fields below. Release
 * runs PdfListenerRemover to detach those listeners and release the holder. Viewer-state restore
 * and monitoring are passed to a PdfStateMonitor together with the initialized flag.
 */
package pearson.exam.ui;

import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.util.Validator;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.SidePanel;

import pearson.exhibit.ViewerState;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public class PdfResponseComponent extends ComponentBase {

    static final Category LOG = Logger.getLogger(PdfResponseComponent.class);

    private final ResourceManager resourceService;
    final DisplayStyleManager lookAndFeelController;

    private File pdfFile;
    /**
     * Holder for the viewer; the viewer is taken from it in initialize, and release returns it
     * through PdfListenerRemover.
     */
    PDFViewerShell pdfViewerHolder;
    PDFViewer pdfViewer;
    ScrollCompletionListener scrollListener;
    /**
     * Becomes true only at the end of setUpSidePanels and is passed to the state monitor on each
     * restore or monitor call.
     */
    boolean initialized;
    PdfStateListener documentListener;
    JTabbedPane tabbedPane;
    PdfTabChangeListener tabChangeListener;
    /**
     * Keeps onDocumentPanelReady from scheduling more than one DividerLocationTask.
     */
    final AtomicBoolean panelListenerPending = new AtomicBoolean(false);
    final PdfStateMonitor stateMonitor;
    private final PdfViewerCache pdfCache;
    /**
     * Whether the cache already held this file before initialize fetched the viewer.
     */
    boolean pdfCached = false;

    protected PdfResponseComponent(final ResourceManager fileResourceManager,
                                   final DisplayStyleManager lookAndFeelController,
                                   PdfViewerCache pdfCache) {
        super(false);

        Validator.requireNonNull("fileResourceManager", fileResourceManager);
        Validator.requireNonNull("lookAndFeelController", lookAndFeelController);

        this.resourceService = fileResourceManager;
        this.lookAndFeelController = lookAndFeelController;
        this.stateMonitor = new PdfStateMonitor();
        this.pdfCache = pdfCache;
    }

    /**
     * Prefers the local file's name, then the viewer's name, and returns "(none)" if neither
     * exists; once release has cleared pdfFile, the viewer name is used.
     */
    public String getPDFName() {
        String name = null;
        if (this.pdfFile != null) {
            name = this.pdfFile.getName();

        } else if (this.pdfViewer != null && this.pdfViewer.getName() != null) {
            name = this.pdfViewer.getName();
        } else {
            name = "(none)";
        }

        return name;
    }

    @Override
    public boolean isCompletelyViewed() {

        // False until a scroll listener exists, so a component that was never initialized never
        // counts as completely viewed.
        if ((this.scrollListener != null) && this.scrollListener.isCompletelyViewed()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isFixedHeight() {
        return false;
    }

    @Override
    public boolean isFixedWidth() {
        return false;
    }

    @Override
    public boolean setInitialFocus() {
        if (this.acceptsInitialFocus()) {

            // The focus request is queued for the event thread rather than made here.
            SwingUtilities.invokeLater(new FocusRequester(this));

            return true;
        }
        return false;
    }

    /**
	 * Lets an item component handle scroll notifications by itself.
	 */
    @Override
    public boolean handlesScrolling() {
        return true;
    }

    /**
     * Queues the zoom change on the event thread, and does nothing before initialize has set a
     * viewer.
     */
    @Override
    protected final void applyTheme(final Theme zoomFactor) {

        if (this.pdfViewer != null) {
            SwingUtilities.invokeLater(new ZoomRunnable(this, zoomFactor));
        }
    }

    @Override
    protected final void initialize(final ContentNode node) {

        // Both support-file attributes are read below, and the lookup tries the support reference
        // with the URI first, then the URI alone; if both return null, initialization fails with
        // IllegalArgumentException.
        Validator.requireNonNull("Node", node);
        LOG.info("Configuring PDF component");

        final String originalFileName = (String) node.getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE);
        final String filename = (String) node.getAttribute(AttributeKey.URI);
        File file = null;

        if (originalFileName != null) {
            file = this.resourceService.getResource(originalFileName, filename);
        }
        if (file == null) {
            file = this.resourceService.getResource(filename, null);
        }
        if (file == null) {
            throw new IllegalArgumentException("Could not locate external PDF file: " + filename);
        }

        this.pdfFile = file;

        // Checked before the viewer is fetched, so it reflects the cache as it was on entry to
        // this method.
        this.pdfCached = this.pdfCache.isPDFCached(pdfFile.getAbsolutePath());

        LOG.info("Ready to create the PDF viewer");
        this.pdfViewerHolder = this.pdfCache.getPDFViewer(this.pdfFile.getAbsolutePath());
        this.pdfViewer = this.pdfViewerHolder.getViewer();

        LOG.info("Got the viewer, adding document panel listener");

        // Created before the installer runs, since the installer attaches it to the viewer.
        this.documentListener = new PdfStateListener(this);

        Runnable listenerRunnable = new AdjustmentListenerInstaller(this);

        try {
            // SwingUtilities.invokeAndWait throws an Error when called on the event thread, so the
            // installer is run directly there and waited for everywhere else.
            if(SwingUtilities.isEventDispatchThread()) {
                listenerRunnable.run();
            } else {
                SwingUtilities.invokeAndWait(listenerRunnable);
            }
        } catch (InterruptedException e) {
            // Failures are only logged; initialize still returns normally with the viewer set.
            LOG.error("There was an interruption while adding PDF listeners.", e);
        } catch (InvocationTargetException e) {
            LOG.error("There was an error while adding PDF listeners.", e);
        }

    }

    @Override
    protected final JComponent getComponentImpl() {
        // Null until initialize has run.
        return this.pdfViewer;
    }

    @Override
    protected final void onInterrupted() {
        super.onInterrupted();

        // The viewer is released both here and in performRelease, so either path frees the PDF
        // listeners.
        releaseViewer();
    }

    @Override
    protected void performRelease() {
        super.performRelease();

        releaseViewer();
    }

    /**
     * Both onInterrupted and performRelease call this, so it may run twice. pdfViewer is not cleared
     * here.
     */
    private void releaseViewer() {

        LOG.info("releaseViewer: " + this.toString());
        // Cleared first, so later calls to getPDFName fall back to the viewer's name.
        this.pdfFile = null;
        // Skipped when initialize never created a viewer; as with initialize, the remover runs
        // directly on the event thread and through invokeAndWait elsewhere, and its failures are
        // only logged.
        if (this.pdfViewer != null) {
            Runnable listenerRemover = new PdfListenerRemover(this);
            try {
                if(SwingUtilities.isEventDispatchThread()) {
                    listenerRemover.run();
                } else {
                    SwingUtilities.invokeAndWait(listenerRemover);
                }
            } catch (InterruptedException e) {
                LOG.error("There was an interruption while releasing PDF viewer.", e);
            } catch (InvocationTargetException e) {
                LOG.error("There was an error while releasing PDF viewer.", e);
            }
        }
    }

    public void restoreAndMonitorState(ViewerState restoredState) {
        // The PDF name is passed so the monitor can tell which document the state belongs to.
        this.stateMonitor.restoreAndMonitorState(restoredState, this.initialized, this.pdfViewer, this.getPDFName());
    }

    public void monitorState(ViewerState currentState) {
        this.stateMonitor.monitorState(currentState, this.initialized, this.pdfViewer, this.getPDFName());
    }

    /**
     * Requires a viewer with an active document panel; both adjustables come from that panel's
     * viewport, the ones the scroll listener is attached to and removed from.
     */
    Adjustable getVerticalAdjustable() {
        return this.pdfViewer.getActiveDocumentPanel().getViewport().getAdjustable(Adjustable.VERTICAL);
    }

    Adjustable getHorizontalAdjustable() {
        return this.pdfViewer.getActiveDocumentPanel().getViewport().getAdjustable(Adjustable.HORIZONTAL);
    }

    void scheduleZoomUpdate() {
        SwingUtilities.invokeLater(new ZoomUpdateTask(this));
    }

    // Keeps the viewer at least 250 pixels high and its preferred width at least 600 pixels
    void ensureMinimumSize() {
        // Example: a minimum size of 400 by 180 becomes 400 by 250, and the preferred width
        // becomes max(400, 600) = 600 whatever it was before.
        if (this.pdfViewer.getMinimumSize().height < 250) {
            this.pdfViewer.setMinimumSize(new Dimension(this.pdfViewer.getMinimumSize().width, 250));
        }
        if (this.pdfViewer.getPreferredSize().height < 250) {
            this.pdfViewer.setPreferredSize(new Dimension(this.pdfViewer.getPreferredSize().width, 250));
        }
        // The preferred width is derived from the minimum width, not from the old preferred width.
        int width = Math.max((int) this.pdfViewer.getMinimumSize().getWidth(), 600);
        this.pdfViewer.setPreferredSize(new Dimension(width, this.pdfViewer.getPreferredSize().height));
    }

    void setUpSidePanels() {
        // Bookmark panels are opened on a later event-thread turn, and the first side panel whose
        // parent is a JTabbedPane fixes the tab pane used for the rest of the component's life.
        for (Object sidePanel : this.pdfViewer.getActiveDocumentPanel().getSidePanels()) {
            SidePanel panel = (SidePanel) sidePanel;
            if (panel instanceof BookmarksSidePanel) {
                SwingUtilities.invokeLater(new SidePanelOpener(this, panel));
            }
            Container parent;
            if (this.tabbedPane == null && (parent = ((Component) panel).getParent()) instanceof JTabbedPane) {
                this.tabbedPane = (JTabbedPane) parent;
            }
        }
        if (this.tabbedPane != null) {
            this.tabChangeListener = new PdfTabChangeListener(this);
            // The field is set now, but the listener is attached only when the queued installer
            // runs.
            SwingUtilities.invokeLater(new TabChangeListenerInstaller(this));
        }
        SwingUtilities.invokeLater(new PostSidePanelSetupTask(this));
        // Set straight away, before the queued opener, installer and post-setup tasks have run.
        this.initialized = true;
    }

    void onDocumentPanelReady(DocumentPanel panel) {
        // Only the first call schedules a DividerLocationTask; this method never clears the flag,
        // so later panel notifications are ignored.
        if (!this.panelListenerPending.get()) {
            this.panelListenerPending.set(true);
            SwingUtilities.invokeLater(new DividerLocationTask(this, panel));
        }
    }
}

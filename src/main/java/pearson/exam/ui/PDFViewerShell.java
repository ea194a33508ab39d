/*
 * Builds a PDF viewer from a fixed list of features: search, import, annotation links, toolbars,
 * zoom buttons, bookmarks, a zoom-level box, a text tool and highlighter, and an action handler.
 * The constructor runs a loader task, given this shell and the active document name, synchronously
 * on the Swing event thread. loadPDFFile decrypts encrypted files into a temporary file and loads
 * the result into the viewer built by createPDFViewer, so it needs that viewer first. The inUse
 * flag lets callers hand shells out and take them back: release detaches the document listener and
 * clears the flag, while tearDownViewer disposes the viewer and leaves the field null. The static
 * helpers clear fit toggles when the zoom is changed by other means.
 */
package pearson.exam.ui;

import com.google.common.base.Throwables;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFReader;
import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.ToggleViewerWidget;
import org.faceless.pdf2.viewer2.ViewerFeature;
import org.faceless.pdf2.viewer2.feature.PDFImporter;
import org.faceless.pdf2.viewer2.feature.TextHighlighter;
import org.faceless.pdf2.viewer2.feature.TextTool;
import org.faceless.pdf2.viewer2.feature.Toolbars;
import org.faceless.pdf2.viewer2.feature.ZoomFit;
import org.faceless.pdf2.viewer2.feature.ZoomFitHeight;
import org.faceless.pdf2.viewer2.feature.ZoomFitWidth;

import pearson.accommodations.AccommodationsPanel;
import pearson.crypto.COMMediaEncryptionBridge;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.util.TempFileUtil;

public class PDFViewerShell {

    /**
     * Shared by every shell and filled once by initZoomLevels, so all zoom-level boxes offer the
     * same list.
     */
    static final List<Float> zoomLevels = new ArrayList<Float>();

    static final Category log = Logger.getLogger(PDFViewerShell.class);

    final ResourceContainer resources;
    final DisplayStyleManager controller;
    final COMMediaEncryptionBridge decryptor;

    /**
     * Set by createPDFViewer and set to null by tearDownViewer; methods that use it need it to be
     * non-null.
     */
    PDFViewer viewer;

    private boolean inUse = false;
    ViewerDocumentListener documentListener;

    public PDFViewerShell(ResourceContainer aContainer, DisplayStyleManager aController, COMMediaEncryptionBridge aDecryptor, String activeDocumentName) {
        log.info("Entering PDFViewerShell constructor");
        resources = aContainer;
        controller = aController;
        decryptor = aDecryptor;

        Runnable r = new SpreadsheetFileLoader(this, activeDocumentName);
        try {
            // Runs inline when already on the event thread, because invokeAndWait cannot be called
            // from it. Otherwise the constructor blocks until the task finishes.
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (InterruptedException ie) {
            log.error("There was an interruption while creating PDF viewer.", ie);
            // Restores the interrupt status before failing, so callers further up can still see
            // it.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while creating PDF viewer.", ie);
        } catch (InvocationTargetException ite) {
            log.error("There was an error while creating PDF viewer.", ite);
            // Rethrows the task's own exception rather than the invocation wrapper.
            throw new RuntimeException("Unable to create PDF viewer.", ite.getCause());
        }
        log.info("Leaving PDFViewerShell constructor");
    }

    public PDFViewer getViewer() {
        return viewer;
    }

    public void tearDownViewer() {
        log.info("Tearing down viewer");
        // Each feature is torn down before the document is detached and the viewer closed.
        for (ViewerFeature f : viewer.getFeatures()) {
            f.teardown();
        }
        viewer.getActiveDocumentPanel().setPDF(null);
        viewer.close();
        viewer = null;
        log.info("Viewer teardown is complete, viewer closed");
    }

    /**
     * The result feeds setZoomMode in createPDFViewer. For example, a property naming a FitMode
     * constant yields that constant's value.
     */
    final int getDefaultFit() {
        try {
            String token = resources.getPropertyResource("System.UserInterface.PDF", "DefaultFit");
            // The property must name a FitMode constant exactly; an unknown name or a missing
            // property (null, or not found by the provider) falls back to NONE.
            return FitMode.valueOf(token).value;
        } catch (IllegalArgumentException | NullPointerException | ResourceNotFoundException e) {
            log.info("Invalid property found for System.UserInterface.PDF.DefaultFit in ResourceContainer.  Dafaulting to default fit NONE ");
            return FitMode.NONE.value;
        }
    }

    public static void initZoomLevels() {

        // The emptiness check makes repeated calls no-ops. The list is four fixed levels, then the
        // accommodation percentages as fractions, then 2.0 and 4.0. A factor of 150, for example,
        // adds about 1.5.
        if (zoomLevels.isEmpty()) {
            zoomLevels.add(0.15f);
            zoomLevels.add(0.25f);
            zoomLevels.add(0.50f);
            zoomLevels.add(0.75f);
            for (int level : AccommodationsPanel.ZOOM_FACTORS) {
                float adjusted = (float)level * 0.01f;
                zoomLevels.add(adjusted);
            }
            zoomLevels.add(2.0f);
            zoomLevels.add(4.0f);
        }
    }

    public void release() {
        viewer.removeDocumentPanelListener(documentListener);
        inUse = false;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean aFlag) {
        inUse = aFlag;
    }

    /**
     * The document listener is kept in a field so release can later remove it from the viewer.
     */
    PDFViewer createPDFViewer() {
        List<ViewerFeature> features = new ArrayList<ViewerFeature>();
        log.info("Creating PDF viewer");
        PDFSearchPanel searchPanel = new PDFSearchPanel(resources, controller);
        features.add(searchPanel);
        log.info("PDFSearchPanel added");
        features.add(new PDFImporter());
        log.info("PDFImporter added");
        features.add(new PDFAnnotationLinkFactory(resources));
        log.info("PDFAnnotationLinkFactory added");
        documentListener = new ViewerDocumentListener(resources);
        features.add(documentListener);
        log.info("PDFAnnotationLinkFactory added");
        features.add(Toolbars.getInstance());
        log.info("Toolbars added");
        features.add(new ZoomInAction(this, resources));
        features.add(new ZoomOutAction(resources));
        features.add(new NavigationZoomFit(resources));
        features.add(new ZoomFitWidthAction(resources));
        features.add(new PDFZoomFitHeightButton(resources));
        log.info("PDF zoom buttons added");
        BookmarksPanelFactory outlinePanel = new BookmarksPanelFactory(resources, controller);
        features.add(outlinePanel);
        log.info("PDFOutlinePanel added");
        initZoomLevels();
        // The zoom-level box receives the search and bookmark panels along with the shared level
        // list.
        features.add(new PercentComboBox(resources, controller, searchPanel, outlinePanel, zoomLevels));
        log.info("PDF zoom levels added");
        TextTool textTool = new TextToolBar(resources);
        log.info("PDF Text Tool added");
        Color highlight = resources.getColorResource("System.UserInterface.Colors.Secondary", "HighlightForeground",
                false);
        // translucent version of the configured highlight colour
        textTool.setHighlightType(1,
                new Color(highlight.getRed(), highlight.getGreen(), highlight.getBlue(), 100), null, 0.0f);
        features.add(textTool);
        features.add(new TextHighlighter());
        log.info("PDF Text Highlighter added");
        features.add(new PDFActionHandler());
        log.info("PDF action handler added");
        viewer = new PDFViewer(features);
        log.info("PDFViewer created");
        viewer.setPreferences(null);
        log.info("PDF Preferences set");
        ViewerPropertyManager propertyManager = new ViewerPropertyManager();
        viewer.setPropertyManager(propertyManager);
        log.info("PDF Property Manager set");
        viewer.addDocumentPanelListener(documentListener);
        // The initial zoom mode comes from the DefaultFit property, or from NONE when that
        // property is missing or invalid.
        viewer.getActiveDocumentPanel().getViewport().setZoomMode(getDefaultFit());
        log.info("PRD viewer created, leaving createPDFViewer()");
        return viewer;
    }

    void loadPDFFile(File file) {
        PDFReader reader = null;
        log.info("Decryption pre-processing for PDF file " + file.getName());
        File pdfFile;
        if (decryptor.isEncrypted(file)) {
            // encrypted files are decrypted into a temporary file before loading
            try {
                // The key is read from properties, and the decrypted bytes are written in full to
                // a new temporary file. Any failure in this block becomes a RuntimeException
                // naming the source file.
                String key = resources.getPropertyResource("System.UserInterface.MultiMedia", "EncryptionKey");
                log.info("Decrypting encrypted PDF file: " + file.getName());
                byte[] decrypted = decryptor.decrypt(file, key);
                File decryptedFile = TempFileUtil.createTempFile("decrypted_pdf_file", ".pdf");
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(decryptedFile));
                out.write(decrypted);
                out.flush();
                out.close();
                pdfFile = decryptedFile;
            } catch (Exception e) {
                throw new RuntimeException("Unable to decrypt PDF file: " + file.getName(), e);
            }
        } else {
            pdfFile = file;
        }
        // Failure from either reader creation or loading is captured here. Loading is skipped if
        // the reader failed, and one rethrow point logs the stack trace.
        Exception failure = null;
        try {
            log.info("Creating new PDFReader for file " + pdfFile.getName());
            reader = new PDFReader(pdfFile);
        } catch (Exception e) {
            failure = e;
        }
        if (failure == null) {
            log.info("Creating new PDF for file " + pdfFile.getName());
            PDF pdf = new PDF(reader);
            log.info("Loading PDF file " + pdfFile.getName());
            try {
                viewer.loadPDF(pdf, "");
            } catch (Exception e) {
                failure = e;
            }
        }
        if (failure != null) {
            log.info("PDFReader create/load failure for file " + pdfFile.getName());
            log.info("Stack trace: " + Throwables.getStackTraceAsString(failure));
            throw new RuntimeException("An error occurred reading/loading PDF file.", failure);
        }
        log.info("Loaded PDF file " + pdfFile.getName());
        // The viewer is named after the file actually loaded, which is the temporary file when the
        // input was encrypted.
        viewer.setName(pdfFile.getName());
    }

    // deselects any active fit toggle and shows the panel's zoom in the zoom level box
    static void notifyZoomChanged(PDFViewer viewer, DocumentPanel panel) {
        clearZoomFit(viewer, panel);
        // If the viewer has no zoom-level box, only the fit toggles are cleared.
        PercentComboBox level = (PercentComboBox) viewer.getFeature(PercentComboBox.class);
        if (level != null) {
            level.component.setSelectedItem(panel.getZoom());
        }
    }

    // deselects any active fit toggle and resets the panel's zoom mode
    static void clearZoomFit(PDFViewer viewer, DocumentPanel panel) {
        // Each fit toggle is looked up separately and unselected only if it is present and
        // selected.
        ToggleViewerWidget fit = (ToggleViewerWidget) viewer.getFeature(ZoomFit.class);
        if (fit != null && fit.isSelected()) {
            fit.setSelected(false);
        }
        ToggleViewerWidget fitWidth = (ToggleViewerWidget) viewer.getFeature(ZoomFitWidth.class);
        if (fitWidth != null && fitWidth.isSelected()) {
            fitWidth.setSelected(false);
        }
        ToggleViewerWidget fitHeight = (ToggleViewerWidget) viewer.getFeature(ZoomFitHeight.class);
        if (fitHeight != null && fitHeight.isSelected()) {
            fitHeight.setSelected(false);
        }
        // The zoom mode is reset after the toggles are cleared, so the panel no longer follows a
        // fit setting.
        panel.getViewport().setZoomMode(0);
    }

}

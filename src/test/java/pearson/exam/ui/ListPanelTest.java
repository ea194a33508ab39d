package pearson.exam.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFReader;
import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.ViewerFeature;
import org.junit.jupiter.api.Test;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The search side panel of the PDF viewer finds a word on the page where it stands.
 */
class ListPanelTest {

    @Test
    void searchListsTheMatchesWithTheirPage() throws Exception {
        // A two-page PDF written with PDFBox, with the searched word only on the second page, so
        // the result must name page 2 and not the first page.
        final File file = Files.createTempFile("search", ".pdf").toFile();
        file.deleteOnExit();
        try (PDDocument document = new PDDocument()) {
            for (final String text : new String[] { "first page", "the needle is here" }) {
                final PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 12);
                    content.newLineAtOffset(72, 700);
                    content.showText(text);
                    content.endText();
                }
            }
            document.save(file);
        }
        // args[1] is taken as the resource key: "results" answers the count template behind the
        // asserted "1 results", and every other key gets the page template.
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResourceContainer.class },
                (proxy, method, args) -> "results".equals(args[1]) ? "${count} results" : "Page ${pageNumber}");
        // Fonts and colours are the only styles the panel needs here; any other style lookup
        // answers null.
        final DisplayStyleManager styles = (DisplayStyleManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DisplayStyleManager.class },
                (proxy, method, args) -> method.getReturnType() == Font.class ? new Font("Dialog", Font.PLAIN, 12)
                        : method.getReturnType() == Color.class ? Color.BLACK : null);

        // The search panel is the viewer's only feature, so it is the first and only side panel
        // below.
        final PDFViewer viewer = new PDFViewer(
                Collections.<ViewerFeature>singletonList(new PDFSearchPanel(resources, styles)));
        final ListPanel[] panel = new ListPanel[1];
        // Loading, looking up the panel and starting the search all run on the event thread, as
        // Swing components require.
        SwingUtilities.invokeAndWait(() -> {
            viewer.loadPDF(new PDF(newReader(file)), "search.pdf");
            final DocumentPanel documentPanel = viewer.getActiveDocumentPanel();
            panel[0] = (ListPanel) documentPanel.getSidePanels().iterator().next();
            // The panel's first child is the search field; posting its action event starts the
            // search as Enter would.
            final SearchProgressField field = (SearchProgressField) panel[0].getComponent(0);
            field.setText("needle");
            field.postActionEvent();
        });

        // The search runs in the background for up to 20 seconds. Each empty invokeAndWait lets
        // queued event-thread updates reach resultsModel before it is read again.
        final long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && panel[0].resultsModel.size() < 2) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        // A further pause and flush, so a late extra result or a pending progress update shows up
        // in the asserts.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });

        // The list holds a header line first, then one entry per match.
        assertEquals(2, panel[0].resultsModel.size());
        assertEquals("1 results", panel[0].resultsModel.get(0));
        final PageFooterPanel match = (PageFooterPanel) panel[0].resultsModel.get(1);
        assertEquals("needle", match.textRegion.getText());
        assertEquals(2, match.textRegion.getPage().getPageNumber());
        assertTrue(panel[0].getSearchProgress() == 0f);
        viewer.close();
    }

    /**
     * The viewer is loaded inside a Runnable, which cannot throw a checked exception, so the
     * IOException is rethrown unchecked.
     */
    private static PDFReader newReader(final File file) {
        try {
            return new PDFReader(file);
        } catch (final java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}

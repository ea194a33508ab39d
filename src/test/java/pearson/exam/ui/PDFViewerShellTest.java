package pearson.exam.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;

import pearson.crypto.COMMediaEncryptionBridge;
import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.model.ButtonResource;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The PDF viewer opens a document, fitted as the resources say. Needs a screen for the
 * viewer; skipped when headless.
 */
class PDFViewerShellTest {

    @Test
    void aMissingDefaultFitOpensTheViewerWithoutFitting() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File file = Files.createTempFile("shell", ".pdf").toFile();
        file.deleteOnExit();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(file);
        }
        // no property is configured, so the DefaultFit lookup returns null
        final ResourceContainer resources = (ResourceContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ResourceContainer.class },
                (proxy, method, args) -> method.getReturnType() == Color.class ? Color.YELLOW
                        : method.getReturnType() == Button.class
                                ? new Button("text", "tip", null, null, null, null, null, null,
                                        new ButtonResource("text", "tip", null, null, null, null, null, null, "text"))
                        : method.getReturnType() == String.class && !method.getName().equals("getPropertyResource")
                                ? "text" : null);
        final DisplayStyleManager styles = (DisplayStyleManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { DisplayStyleManager.class },
                (proxy, method, args) -> method.getReturnType() == Font.class ? new Font("Dialog", Font.PLAIN, 12)
                        : method.getReturnType() == Color.class ? Color.BLACK : null);
        final COMMediaEncryptionBridge plain = new COMMediaEncryptionBridge() {
            @Override
            public boolean isEncrypted(File inputFile) {
                return false;
            }
        };

        final PDFViewerShell shell = new PDFViewerShell(resources, styles, plain, file.getPath());

        final float[] zoom = new float[1];
        SwingUtilities.invokeAndWait(() -> zoom[0] = shell.getViewer().getActiveDocumentPanel().getZoom());
        // not fitted: the page keeps its natural size
        assertEquals(1f, zoom[0]);
    }
}

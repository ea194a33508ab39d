package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

import pearson.crypto.COMMediaEncryptionBridge;
import pearson.repository.RepositoryFactory;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * Items that rest on outside code, delivered behind the media bridge's licence call: the bridge is the test's own,
 * of the bridge's type, and copies where the real one encrypts.
 */
class OutsidePartItemsTest {
    @TempDir
    Path dir;

    /** A spreadsheet response: the sheet from the item's support file, an edit recalculated, the cells in the results. */
    @Test
    void spreadsheetItemRecalculatesAndKeepsTheCells() throws Exception {
        final ContentNode sheet = new ContentNode(NodeType.SPREADSHEET_RESPONSE_COMPONENT, "sheet");
        sheet.setAttribute(AttributeKey.URI, "sheet.xls");
        final ContentNode response = new ContentNode(NodeType.SPREADSHEET_RESPONSE_ITEM, "Sheet response");
        response.setAttribute(AttributeKey.INPUT_COMPONENT_INDEX, 1);
        response.setAttribute(AttributeKey.RESPONSE_TYPE, "String");
        response.setAttribute(AttributeKey.SPREADSHEET_RESPONSES, new String[] {"B2", "B3", "B4"});
        final String results = deliver(store -> support(store, "sheet.xls", workbook()), response, sheet, () -> {
            final JTable table = find(JTable.class, 0);
            SwingUtilities.invokeAndWait(() -> table.setValueAt("7", 1, 2));
            for (int i = 0; i < 100 && !"10".equals(table.getValueAt(3, 2)); i++) {
                Thread.sleep(100);
            }
            assertTrue("10".equals(table.getValueAt(3, 2)), "B4 = SUM(B2:B3) after the edit");
        });
        assertTrue(results.contains("Sheet response=Sheet,spr,B2:7*B3:3*B4:10,"), results);
    }

    interface Steps {
        void run() throws Exception;
    }

    /** Delivers one item of the given response and page components, runs the steps, ends; the results file. */
    private String deliver(final Consumer<ContentRepository> files, final ContentNode response,
            final ContentNode component, final Steps steps) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File file = dir.resolve("outside.exam").toFile();
        final File results = dir.resolve("results.xml").toFile();
        final ContentRepository store = ExamStore.create(file, null, RepositoryFactory.ARCHIVE_REPOSITORY);
        files.accept(store);
        final ContentNode stem = new ContentNode(NodeType.TEXT, "text");
        stem.setAttribute(AttributeKey.TEXT, "The item");
        final ContentNode page = new ContentNode(NodeType.PAGE, "page");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, new ContentNode[] {stem, component});
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, new Integer[] {0, 1});
        page.setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        final ContentNode item = new ContentNode(NodeType.ITEM, "Sheet");
        item.setAttribute(AttributeKey.PAGE, page);
        item.setAttribute(AttributeKey.ITEMS, new ContentNode[] {response});
        store.writeContent(item);
        final ContentNode section = new ContentNode(NodeType.SECTION, "Section");
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        section.addChild(item);
        store.writeContent(section);
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "Exam");
        exam.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        exam.addChild(section);
        store.writeContent(exam);
        store.close();

        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        final DeliveryTry delivery = DeliveryTry.start(file, results, initializer -> initializer.context
            .addBeanFactoryPostProcessor(factory -> ((BeanDefinitionRegistry) factory)
                .registerBeanDefinition("mediaEncryptionBridge", new RootBeanDefinition(CopyingBridge.class))));
        try {
            awaitText("The item");
            steps.run();
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            assertTrue(delivery.ended());
            return Files.readString(results.toPath());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    private static void support(final ContentRepository store, final String name, final byte[] data) {
        final ContentNode file = new ContentNode(NodeType.SUPPORT_FILE, name);
        file.setAttribute(AttributeKey.FILE_DATA, data);
        store.writeContent(file);
    }

    /** B2 = 2, B3 = 3, B4 = SUM(B2:B3). */
    private static byte[] workbook() {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            final Sheet sheet = workbook.createSheet("Sheet1");
            sheet.createRow(1).createCell(1).setCellValue(2);
            sheet.createRow(2).createCell(1).setCellValue(3);
            sheet.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
            workbook.write(out);
            return out.toByteArray();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The media bridge without the licence call: "encrypting" copies the file, "decrypting" reads it. */
    public static final class CopyingBridge extends COMMediaEncryptionBridge {
        @Override
        public byte[] decrypt(final File file, final String key) {
            try {
                return Files.readAllBytes(file.toPath());
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void encrypt(final File file, final String key, final File output) {
            try {
                Files.copy(file.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void initializeBridge() {
        }

        @Override
        public boolean isEncrypted(final File file) {
            return false;
        }

        @Override
        public void releaseBridge() {
        }

        @Override
        public boolean isInit() {
            return true;
        }

        @Override
        public boolean isFingerprintGood(final File file, final String key) {
            return true;
        }
    }
}

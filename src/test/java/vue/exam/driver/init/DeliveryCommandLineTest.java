package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.components.scannedresponse.ThumbnailLabel;

/**
 * The driver's start: the command line that the practice launcher passes is decoded into the
 * delivery settings, and a fresh start begins with a clean response-file manifest.
 */
class DeliveryCommandLineTest {

    @Test
    void decodesTheLauncherArguments(@TempDir final Path dir) throws Exception {
        // Created empty, so that the last argument names a file that exists.
        final File store = Files.createFile(dir.resolve("exam.store")).toFile();
        // Options come as "-name:value", flags such as -showCorrect carry no value, and the
        // store's path comes last.
        final DeliveryCommandLine line = new DeliveryCommandLine(new String[] {
            "-appdir:" + dir, "-log:C:\\logs\\driver.log", "-lang:DEU", "-durationadjustment:2m",
            "-showCorrect", store.getPath() });

        assertEquals(dir.toFile(), line.getApplicationDirectory());
        assertEquals(new File("C:\\logs\\driver.log"), line.getLogFile());
        assertEquals("DEU", line.getLanguageCode());
        // The adjustment "2m" is kept in milliseconds: 2 × 60 × 1000 = 120000.
        assertEquals(120000L, line.getDurationAdjustment());
        assertTrue(line.isCorrectAnswersShown());
        assertEquals(store, line.getExamStoreFile());
    }

    @Test
    void rejectsAnUnknownOption(@TempDir final Path dir) throws Exception {
        final File store = Files.createFile(dir.resolve("exam.store")).toFile();
        // An unknown option is rejected rather than ignored, and the message carries the usage
        // text.
        final IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> new DeliveryCommandLine(new String[] { "-nosuchoption", store.getPath() }));
        assertTrue(e.getMessage().contains("Command Line Usage"));
    }

    /** A delivery's manifest lists its own response files, not a page scanned in an earlier delivery. */
    @Test
    void aFreshStartListsOnlyItsOwnResponseFiles(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // java.io.tmpdir is pointed into the test's folder, so only files this test makes can pass
        // from one delivery to the next. The finally restores it for later tests.
        final String tmp = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", Files.createDirectory(dir.resolve("tmp")).toString());
        try {
            final File store = ItemStore.write(dir.resolve("scan.exam").toFile(), item("Item 1",
                node(NodeType.SCANNED_RESPONSE_ITEM, "Scanned response", AttributeKey.RESPONSE_TYPE, "String",
                    AttributeKey.INPUT_COMPONENT_INDEX, 1, AttributeKey.MAX_RESPONSES, 3), text("Scan your page."),
                node(NodeType.SCANNED_RESPONSE_COMPONENT, "scan", AttributeKey.MODE, "color",
                    AttributeKey.PAPER_SIZE, "Letter")));
            // Both deliveries share the store and tmpdir but write into folders of their own. The
            // second manifest therefore shows whether the first delivery's scan carried over.
            for (final String delivery : new String[] {"first", "second"}) {
                final DeliveryTry started = DeliveryTry.start(store,
                    Files.createDirectory(dir.resolve(delivery)).resolve("results.xml").toFile(), initializer -> { });
                if (delivery.equals("first")) {
                    // Add waits in the scan's dialogs, so it is pressed without waiting for it
                    SwingUtilities.invokeLater(find(AbstractButton.class, "Add")::doClick);
                    // The first thumbnail must show before CLOSE, proving that a page was scanned.
                    click(AbstractButton.class, "SCAN");
                    find(ThumbnailLabel.class, 0);
                    click(AbstractButton.class, "CLOSE");
                }
                click(AbstractButton.class, "endButton_button");
                click(AbstractButton.class, "YES");
                assertTrue(started.ended());
            }
            // The scanned response's file names start with the item's node name.
            assertTrue(Files.readString(dir.resolve("first/Manifest.mft")).contains("Scanned response-"));
            final String second = Files.readString(dir.resolve("second/Manifest.mft"));
            // The second delivery scanned nothing, yet lists two files, and neither may be the
            // first delivery's scan. The manifest is the failure message.
            assertTrue(second.contains("NFiles=2") && !second.contains("Scanned response-"), second);
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
    }
}

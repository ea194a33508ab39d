package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The driver started for a screen reader (the Java accessibility property javax.accessibility.screen_reader_present):
 * the look and feel takes the tabbed pane's focus colour from the selected foreground's mapping, and the message
 * dialogs are built for the screen reader.
 */
class ScreenReaderDeliveryTest {

    @Test
    void showsTheFirstItemAndEndsThroughTheConfirmation(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});

        final String before = System.setProperty("javax.accessibility.screen_reader_present", "true");
        try {
            final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), i -> { });
            awaitText("Which planet is the largest?");
            click(AbstractButton.class, "endButton_button");
            click(AbstractButton.class, "YES");
            assertTrue(delivery.ended());
        } finally {
            if (before == null) {
                System.clearProperty("javax.accessibility.screen_reader_present");
            } else {
                System.setProperty("javax.accessibility.screen_reader_present", before);
            }
        }
    }
}

package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * -showitemidents: the frame's item ordinal label shows the identifier of the item on the screen.
 */
class ItemIdentifierDeliveryTest {

    @Test
    void theFrameShowsTheItemsIdentifier(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("example.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(),
            initializer -> initializer.setItemIdentsShown(true));
        awaitText("Which planet is the largest?");
        awaitLabel("Item 1");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        awaitLabel("Item 2");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    /** Waits at most a minute for the item ordinal label to show the text. */
    private static void awaitLabel(final String text) throws Exception {
        for (int i = 0; i < 600 && !find(AbstractButton.class, "itemOrdinalLabel").getText().equals(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(find(AbstractButton.class, "itemOrdinalLabel").getText().equals(text), text);
    }
}

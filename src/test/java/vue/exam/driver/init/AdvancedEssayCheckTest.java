package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.AbstractButton;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.NodeType;

/**
 * The advanced essay's check of its editor page against the value that the build computed over the page's files:
 * the page as built passes, a changed page fails with the critical error.
 */
class AdvancedEssayCheckTest {
    /**
     * Class path name of the page whose computed value is checked.
     */
    private static final String PAGE = "vue/exam/driver/ui/components/advessay/advessay.html";

    @Test
    void theBuiltPagePassesAndAChangedPageFails(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = ItemStore.write(dir.resolve("s.exam").toFile(), item("Item 1",
            node(NodeType.ADV_ESSAY_ITEM, "Item 1 response", AttributeKey.RESPONSE_TYPE, "String",
                AttributeKey.ESSAY_TOOLBAR, "all", AttributeKey.INPUT_COMPONENT_INDEX, 1), text("Write about summer."),
            node(NodeType.ADV_ESSAY_TEXT_AREA, "essay", AttributeKey.SHOW_WORD_COUNT, true)));
        // Log output is gathered in memory so the error message can be searched for.
        final StringWriter log = new StringWriter();
        Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
        DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("r1.xml").toFile(), initializer -> { });
        awaitText("Write about summer.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        // The page as built must give no load error.
        assertFalse(log.toString().contains("Unable to load advanced essay"), log.toString());

        // a changed copy of the page ahead of the built one on the class path
        final Path classes = Path.of(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        // The copy goes under the test classes directory.
        final Path changed = classes.resolve(PAGE);
        // Climbs to the highest directory on the page's path that does not exist yet, which the
        // finally block removes with all below it.
        Path top = changed.getParent();
        while (!Files.exists(top.getParent())) {
            top = top.getParent();
        }
        Files.createDirectories(changed.getParent());
        // The built page with an HTML comment appended: the smallest change that still alters the
        // page's files.
        Files.write(changed, (new String(ClassLoader.getSystemResourceAsStream(PAGE).readAllBytes()) + "<!-- -->")
            .getBytes());
        try {
            // the driver's end drops the appenders
            Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));
            delivery = DeliveryTry.start(store, dir.resolve("r2.xml").toFile(), initializer -> { });
            // The critical error shows a dialog, and its OK ends the delivery.
            click(AbstractButton.class, "OK");
            assertTrue(delivery.ended());
            assertTrue(log.toString().contains("Unable to load advanced essay, error 15055."), log.toString());
        } finally {
            try (Stream<Path> files = Files.walk(top)) {
                // Deepest paths first, so each directory is empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }
}

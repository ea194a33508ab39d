package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.navigator.NavigatorTable;
import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;

/**
 * A non-linear section whose items can be marked for review: the navigator lists its items, the marked one
 * flagged, and a row's activation jumps to its item.
 */
class NavigatorTest {

    @Test
    void theNavigatorListsTheMarkedItemAndJumpsToARow(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("navigator.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        final ContentRepository content = ExamStore.open(store, true, new StrategyRegistry());
        final ContentNode exam = content.readContent(content.getContentKey(NodeType.ASSESSMENT, "Example"), true);
        final ContentNode section = exam.getChildren().get(0);
        section.setAttribute(AttributeKey.NAVIGATION_MODE, NavigationMode.NON_LINEAR);
        section.setAttribute(AttributeKey.REVIEWABLE, Boolean.TRUE);
        content.writeContent(section);
        content.writeContent(exam);
        content.close();

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        click(AbstractButton.class, "reviewFlagButton");
        click(AbstractButton.class, "navigatorButton_button");
        final NavigatorTable table = find(NavigatorTable.class, 0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(4, table.getRowCount());
            // the item, its status and its mark
            assertEquals("true", String.valueOf(table.getModel().getValueAt(0, 2)));
            assertEquals("false", String.valueOf(table.getModel().getValueAt(2, 2)));
            table.changeSelection(2, 0, false, false);
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_SPACE, ' '));
        });
        awaitText("Which number is even?");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}

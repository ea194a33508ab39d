package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * The rules on leaving an item: a required response left empty stops the move, a section with an exit confirmation
 * asks before it is left, an item with a response confirmation asks before each move, a page not seen to its end is
 * not left (once seen, it is left freely), a required response with a lock button is not left before it is locked.
 */
class ItemExitRulesTest {

    @Test
    void aRequiredResponseAndTheExitConfirmationsAreAskedForOnLeaving(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("rules.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        // items 1 and 2 in the first section, which confirms its exit; items 3 and 4 in a second one
        final ContentRepository content = ExamStore.open(store, true, new StrategyRegistry());
        final ContentNode exam = content.readContent(content.getContentKey(NodeType.ASSESSMENT, "Example"), true);
        final ContentNode first = exam.getChildren().get(0);
        first.setAttribute(AttributeKey.EXIT_CONFIRMATION, Boolean.TRUE);
        final ContentNode second = new ContentNode(NodeType.SECTION, "Section 2");
        second.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, "selection"));
        second.addChild(first.removeChild(2));
        second.addChild(first.removeChild(2));
        set(content, "Item 1", AttributeKey.RESPONSE_REQUIRED);
        set(content, "Item 3", AttributeKey.RESPONSE_CONFIRMATION);
        content.writeContent(first);
        content.writeContent(second);
        exam.addChild(second);
        content.writeContent(exam);
        content.close();

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Please select a response.");
        click(AbstractButton.class, "OK");
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "nextButton_button");
        awaitText("One item is incomplete.");
        click(AbstractButton.class, "NO");
        click(AbstractButton.class, "nextButton_button");
        awaitText("One item is incomplete.");
        click(AbstractButton.class, "YES");
        awaitText("Which number is even?");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Do you want to go on to the next item?");
        click(AbstractButton.class, "YES");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    @Test
    void aPageIsLeftOnlyWhenSeenToItsEnd(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("unseen.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        // the first item's stem runs far below the screen; an item asks to be viewed completely unless it says not
        final ContentRepository content = ExamStore.open(store, true, new StrategyRegistry());
        final ContentNode item = content.readContent(content.getContentKey(NodeType.ITEM, "Item 1"), true);
        final ContentNode page = (ContentNode) item.getAttribute(AttributeKey.PAGE);
        ((ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS))[0]
            .setAttribute(AttributeKey.TEXT, "Read on.\n".repeat(200) + "Which planet is the largest?");
        content.writeContent(item);
        content.close();

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
        click(AbstractButton.class, "nextButton_button");
        awaitText("You have not seen all of this item. Scroll to the end before you go on.");
        click(AbstractButton.class, "OK");
        final JScrollBar bar = find(JScrollBar.class, 0);
        SwingUtilities.invokeAndWait(() -> bar.setValue(bar.getMaximum()));
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        // seen once, the page is left again without scrolling
        click(AbstractButton.class, "previousButton_button");
        awaitText("Jupiter");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    @Test
    void aRequiredResponseWithALockButtonIsLockedBeforeLeaving(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File store = dir.resolve("lock.exam").toFile();
        Class.forName("MakeExampleStore").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] {store.getPath()});
        // the first item's response is required and has a button that locks it
        final ContentRepository content = ExamStore.open(store, true, new StrategyRegistry());
        final ContentNode item = content.readContent(content.getContentKey(NodeType.ITEM, "Item 1"), true);
        item.setAttribute(AttributeKey.RESPONSE_REQUIRED, Boolean.TRUE);
        final ContentNode lock = new ContentNode(NodeType.LOCK_RESPONSE, "Lock");
        lock.setAttribute(AttributeKey.RESPONSE_REFERENCE_IDENT, "Item 1 response");
        final ContentNode button = new ContentNode(NodeType.MATERIAL_BUTTON, "Lock button");
        button.setAttribute(AttributeKey.SHOW_IMAGE, false);
        button.setAttribute(AttributeKey.BUTTON_ACTIONS, new ContentNode[] {lock});
        final ContentNode page = (ContentNode) item.getAttribute(AttributeKey.PAGE);
        final ContentNode[] components = (ContentNode[]) page.getAttribute(AttributeKey.PAGE_COMPONENTS);
        final ContentNode[] more = Arrays.copyOf(components, components.length + 1);
        more[components.length] = button;
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, more);
        final ContentNode layout = (ContentNode) page.getAttribute(AttributeKey.PAGE_LAYOUT);
        final Integer[] indexes =
            Arrays.copyOf((Integer[]) layout.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES), more.length);
        indexes[components.length] = components.length;
        layout.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        content.writeContent(item);
        content.close();

        final DeliveryTry delivery = DeliveryTry.start(store, dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Which planet is the largest?");
        click(JRadioButton.class, 1);
        click(AbstractButton.class, "nextButton_button");
        awaitText("The response must be locked first.");
        click(AbstractButton.class, "OK");
        // the button asks its confirmation while it is pressed
        SwingUtilities.invokeLater(find(AbstractButton.class, "Exhibit")::doClick);
        awaitText("Lock this response?");
        click(AbstractButton.class, "YES");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Name the capital of France.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }

    private static void set(final ContentRepository content, final String item, final AttributeKey key) {
        final ContentNode node = content.readContent(content.getContentKey(NodeType.ITEM, item), false);
        node.setAttribute(key, Boolean.TRUE);
        content.writeContent(node);
    }
}

package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.repository.StrategyRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * A choice item marked shuffled: its choices are shown in the order that the results record, and the chosen choice
 * is scored by its value wherever it stands.
 */
class ShuffledChoiceDeliveryTest {

    @Test
    void showsTheRecordedOrderAndScoresTheChosenChoice(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        // This starts from the scored store, so a Score of 1 shows that choice B was scored by its
        // value.
        final File store = shuffledStore(ScoringDeliveryTest.scoredStore(dir.resolve("shuffled.exam").toFile()));
        final File results = dir.resolve("results.xml").toFile();

        final DeliveryTry delivery = DeliveryTry.start(store, results, initializer -> { });
        // Keying by screen y makes values() list the letters top to bottom. For example, Venus at
        // y 100, Mars at 140 and Jupiter at 180 give "C*A*B".
        final Map<Integer, String> shown = new TreeMap<Integer, String>();
        for (final String[] choice : new String[][] {{"Mars", "A"}, {"Jupiter", "B"}, {"Venus", "C"}}) {
            shown.put(find(JTextComponent.class, choice[0]).getLocationOnScreen().y, choice[1]);
        }
        // The search climbs from Jupiter's label to the first container that holds a radio button,
        // which is the choice's own block wherever it was shuffled to.
        Container block = find(JTextComponent.class, "Jupiter").getParent();
        while (radio(block) == null) {
            block = block.getParent();
        }
        // doClick runs on the event thread.
        SwingUtilities.invokeAndWait(radio(block)::doClick);
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        // Lines that the writer continued with a trailing backslash are joined, so the response
        // line can be matched whole.
        final String text = Files.readString(results.toPath()).replace("\r", "").replace("\\\n", "");
        // The recorded order must equal the order shown on screen, joined by "*".
        assertTrue(text.contains("Item 1 response=Item 1,s,B,3," + String.join("*", shown.values()) + ",")
            && text.contains("\nScore=1\n"), text);
    }

    private static JRadioButton radio(final Container container) {
        for (final Component c : container.getComponents()) {
            if (c instanceof JRadioButton) {
                return (JRadioButton) c;
            }
        }
        return null;
    }

    /** Item 1 shuffled: each choice keyed, in a block of its own with its radio button and label. */
    private static File shuffledStore(final File file) {
        final ContentRepository store = ExamStore.open(file, true, new StrategyRegistry());
        final ContentNode item = store.readContent(store.getContentKey(NodeType.ITEM, "Item 1"), false);
        final ContentNode choices = ((ContentNode[]) item.getAttribute(AttributeKey.ITEMS))[0];
        choices.setAttribute(AttributeKey.SHUFFLE, true);
        final ContentNode layout = new ContentNode(NodeType.BLOCK, "layout");
        // The stem block holds page component 0, the question text.
        layout.addChild(block(store, "stem", null, 0));
        final ContentNode[] responses = (ContentNode[]) choices.getAttribute(AttributeKey.RESPONSES);
        // A short counter boxes to the Short that block takes as the response key.
        for (short i = 0; i < responses.length; i++) {
            responses[i].setAttribute(AttributeKey.RESPONSE_KEY, i);
            responses[i].setAttribute(AttributeKey.SHUFFLE, true);
            // Choice i's block holds components 1 + 2i and 2 + 2i, its radio button and label. For
            // i = 0 that is 1 and 2; for i = 2 it is 5 and 6.
            layout.addChild(block(store, "choice " + i, i, 1 + 2 * i, 2 + 2 * i));
        }
        ((ContentNode) item.getAttribute(AttributeKey.PAGE)).setAttribute(AttributeKey.PAGE_LAYOUT, layout);
        store.writeContent(item);
        store.close();
        return file;
    }

    private static ContentNode block(final ContentRepository store, final String name, final Short key,
            final Integer... indexes) {
        final ContentNode block = new ContentNode(NodeType.BLOCK, name);
        block.setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, indexes);
        if (key != null) {
            block.setAttribute(AttributeKey.RESPONSE_KEY, key);
        }
        // Each block is written to the store as anonymous content of its own.
        store.writeAnonymousContent(block);
        return block;
    }
}

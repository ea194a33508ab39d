package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.ItemStore.clickAt;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pearson.hotspot2.HotSpotPanel;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/** An ordered list, a hot spot and a hot area item delivered from the driver's start, answered by mouse. */
class OrderedListAndHotSpotItemsTest {

    private static ContentNode orderedList() {
        final String[] words = {"three", "one", "two"};
        final ContentNode[] tokens = new ContentNode[words.length];
        for (int i = 0; i < words.length; i++) {
            tokens[i] = node(NodeType.TOKEN, words[i], AttributeKey.LIST_LABEL, words[i], AttributeKey.TOKEN_IDENT,
                String.valueOf((char) ('A' + i)), AttributeKey.SEQUENCE, i);
        }
        final ContentNode source = node(NodeType.SOURCE_WELL, "source", AttributeKey.TOKENS, tokens,
            AttributeKey.X_COORD, 10, AttributeKey.Y_COORD, 10, AttributeKey.WIDTH, 200, AttributeKey.HEIGHT, 150);
        final ContentNode target = node(NodeType.TARGET_WELL, "target", AttributeKey.X_COORD, 300,
            AttributeKey.Y_COORD, 10, AttributeKey.WIDTH, 200, AttributeKey.HEIGHT, 150);
        return item("Item 1", node(NodeType.ORDERED_LIST_ITEM, "Item 1 response", AttributeKey.SOURCE_WELL, source,
            AttributeKey.TARGET_WELL, target, AttributeKey.RESPONSE_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX,
            1), text("Order the numbers."), node(NodeType.ORDERED_LIST_COMPONENT, "list", AttributeKey.SOURCE_WELL,
                source, AttributeKey.TARGET_WELL, target));
    }

    /** Two square regions, L and R, on a picture of them; points in twips. */
    private static ContentNode hotSpot(final String name, final String stem, final NodeType item,
            final NodeType component) throws Exception {
        final BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final ContentNode[] regions = new ContentNode[2];
        for (int i = 0; i < 2; i++) {
            final int x = (20 + 160 * i) * 15;
            regions[i] = node(NodeType.HOT_SPOT_BOUNDED_REGION, i == 0 ? "L" : "R", AttributeKey.HOT_SPOT_POINTS,
                new Point[] {new Point(x, 300), new Point(x + 1500, 300), new Point(x + 1500, 1800),
                    new Point(x, 1800)});
        }
        final ContentNode view = node(component, "hot", AttributeKey.HOT_SPOT_BACKGROUND_IMAGE,
            node(NodeType.GRAPHIC, "picture", AttributeKey.GRAPHIC_DATA, png.toByteArray()),
            AttributeKey.HOT_SPOT_REGIONS, regions);
        return item(name, node(item, name + " response", AttributeKey.HOT_SPOT_REGIONS, regions,
            AttributeKey.HOT_SPOT_UNDEFINED_REGION_LABEL, "none", AttributeKey.RESPONSE_TYPE, "String",
            AttributeKey.INPUT_COMPONENT_INDEX, 1), text(stem), view);
    }

    @Test
    void orderedListHotSpotAndHotArea(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(),
            ItemStore.keyed(orderedList(), "B"), ItemStore.keyed(hotSpot("Item 2", "Click the left box.",
                NodeType.HOT_SPOT_ITEM, NodeType.HOT_SPOT_COMPONENT), "L"),
            hotSpot("Item 3", "Click the right box.", NodeType.HOT_AREA_ITEM, NodeType.HOT_AREA_COMPONENT)),
            results, initializer -> { });
        awaitText("Order the numbers.");
        clickAt(find(Component.class, "sourceWell"), 50, 75);
        AbstractButton right = null;
        for (int i = 0; right == null; i++) {
            final AbstractButton button = find(AbstractButton.class, i);
            right = "Move Right".equals(button.getToolTipText()) ? button : null;
        }
        SwingUtilities.invokeAndWait(right::doClick);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Click the left box.");
        clickAt(find(HotSpotPanel.class, 0), 70, 70);
        click(AbstractButton.class, "nextButton_button");
        awaitText("Click the right box.");
        clickAt(find(HotSpotPanel.class, 0), 230, 70);
        click(AbstractButton.class, "previousButton_button");
        awaitText("Click the left box.");
        click(AbstractButton.class, "previousButton_button");
        awaitText("Order the numbers.");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        assertTrue(written.contains("Item 1 response=Item 1,ol,B,"), written);
        assertTrue(written.contains("Item 2 response=Item 2,f,L,"), written);
        assertTrue(written.contains("Item 3 response=Item 3,has,R,"), written);
        assertTrue(written.replace("\r", "").contains("\nScore=2\n"), written);
    }
}

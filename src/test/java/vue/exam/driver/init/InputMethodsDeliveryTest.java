package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.DeliveryTry.keys;
import static vue.exam.driver.init.ItemStore.clickAt;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/** An exam whose item names input methods, delivered from the driver's start. */
class InputMethodsDeliveryTest {

    @Test
    void theListShowsAndTheDefaultInputMethodTakesTypedText(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final ContentNode item = item("Item 1", node(NodeType.SHORT_RESPONSE_ITEM, "Item 1 response",
            AttributeKey.RESPONSE_TYPE, "String", AttributeKey.INPUT_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX, 1),
            text("Type a word."), node(NodeType.TEXT_FIELD, "answer"));
        item.setAttribute(AttributeKey.INPUT_METHODS, new ArrayList<String>(List.of("en-100", "ru-200")));
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(), item), results,
            initializer -> { });
        awaitText("Type a word.");
        assertEquals(2, find(JComboBox.class, 0).getItemCount());
        final JTextField field = find(JTextField.class, 0);
        clickAt(field, 5, field.getHeight() / 2);
        keys(KeyEvent.VK_O);
        keys(KeyEvent.VK_K);
        awaitText("ok");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        assertTrue(written.contains("Item 1 response=Item 1,f,ok,"), written);
    }

    @Test
    void japanesePickedByMouseReachesItsSelectionWhichNamesTheMissingKeyboard(@TempDir final Path dir)
            throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        System.setProperty("user.home", dir.toString());
        final ContentNode item = item("Item 1", node(NodeType.SHORT_RESPONSE_ITEM, "Item 1 response",
            AttributeKey.RESPONSE_TYPE, "String", AttributeKey.INPUT_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX, 1),
            text("Type a word."), node(NodeType.TEXT_FIELD, "answer"));
        item.setAttribute(AttributeKey.INPUT_METHODS, new ArrayList<String>(List.of("en-100", "ja-700", "ru-200")));
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(), item),
            dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Type a word.");
        final JComboBox<?> box = find(JComboBox.class, 0);
        clickAt(box, box.getWidth() / 2, box.getHeight() / 2);
        final JList<?> list = find(JList.class, 0);
        final Rectangle japanese = list.getCellBounds(1, 1);
        clickAt(list, japanese.x + 5, japanese.y + japanese.height / 2);
        final String message = find(JTextArea.class, 0).getText();
        assertTrue(message.contains("The selected keyboard is not installed. Please contact your proctor."), message);
        final AbstractButton ok = find(AbstractButton.class, "OK");
        clickAt(ok, ok.getWidth() / 2, ok.getHeight() / 2);
        assertTrue(delivery.ended());
    }
}

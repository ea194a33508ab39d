package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.ItemStore.acknowledge;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * A drop-down item (beside an HTML panel and the candidate's photo) and an essay item delivered from the driver's
 * start.
 */
class DropDownAndEssayItemsTest {

    /**
     * Three options with the idents A, B and C, valued Madrid, Lima and Rome in that order.
     */
    private static ContentNode dropDown() {
        final String[] cities = {"Madrid", "Lima", "Rome"};
        final ContentNode[] options = new ContentNode[cities.length];
        for (int i = 0; i < cities.length; i++) {
            // The ident is 'A' plus the index: 0 gives "A", 1 gives "B", 2 gives "C".
            options[i] = node(NodeType.DROP_DOWN_OPTION, cities[i], AttributeKey.DROP_DOWN_OPTION_IDENT,
                String.valueOf((char) ('A' + i)), AttributeKey.VALUE, cities[i]);
        }
        // Input component 1 is the combo box; the question text before it is component 0.
        return item("Item 1", node(NodeType.DROP_DOWN_ITEM, "Item 1 response", AttributeKey.RESPONSES, options,
            AttributeKey.RESPONSE_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX, 1),
            text("Pick the capital of Spain."), node(NodeType.COMBO_BOX, "list"),
            node(NodeType.HTML_PANEL, "note", AttributeKey.TEXT, "<html><body><b>Note</b></body></html>"),
            node(NodeType.CANDIDATE_PHOTO, "photo", AttributeKey.WIDTH, 90, AttributeKey.HEIGHT, 120));
    }

    /** An essay of at most 20 characters. */
    private static ContentNode essay() {
        // At most 20 characters (LTE), so the 30-character "A sunny day, then a cold night" is
        // refused and the 11-character "A sunny day" is taken.
        return item("Item 2", node(NodeType.ESSAY_ITEM, "Item 2 response", AttributeKey.RESPONSE_TYPE, "String",
            AttributeKey.ESSAY_TOOLBAR, "all", AttributeKey.INPUT_COMPONENT_INDEX, 1, AttributeKey.INPUT_VALIDATION,
            node(NodeType.LENGTH_INPUT_VALIDATOR, "length", AttributeKey.LENGTH, 20, AttributeKey.RELATIONAL_OPERATOR,
                "LTE")), text("Describe your day."),
            node(NodeType.ESSAY_TEXT_AREA, "essay", AttributeKey.ESSAY_TOOLBAR, "all"));
    }

    @Test
    void dropDownAndEssay(@TempDir final Path dir) throws Exception {
        // Skipped without a display, since the delivery opens Swing windows.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("results.xml").toFile();
        // Only the drop-down is keyed, with A; the essay has no key.
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(),
            ItemStore.keyed(dropDown(), "A"), essay()), results, initializer -> { });
        awaitText("Pick the capital of Spain.");
        final JComboBox<?> list = find(JComboBox.class, 0);
        // The results below record index 1 as response A and score it 1 against the key A.
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
        click(AbstractButton.class, "nextButton_button");
        awaitText("Describe your day.");
        final JTextPane essay = find(JTextPane.class, 1);
        // Not waited for: this insert brings up the message that the next line answers from this
        // thread.
        SwingUtilities.invokeLater(() -> essay.replaceSelection("A sunny day, then a cold night"));
        acknowledge("The response is not in the expected form.");
        // The results keep only this text, so the refused insert left nothing in the pane.
        SwingUtilities.invokeAndWait(() -> essay.replaceSelection("A sunny day"));
        click(AbstractButton.class, "previousButton_button");
        awaitText("Pick the capital of Spain.");
        // The selection made before Next is still there on the way back.
        assertEquals(1, find(JComboBox.class, 0).getSelectedIndex());
        click(AbstractButton.class, "nextButton_button");
        awaitText("A sunny day");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        assertTrue(written.contains("Item 1 response=Item 1,s,A,"), written);
        // The carriage returns are dropped so the check holds with either line ending.
        assertTrue(written.replace("\r", "").contains("\nScore=1\n"), written);
        // Spaces in the essay are written as &nbsp;.
        assertTrue(written.contains("Item 2 response=Item 2,f,A&nbsp;sunny&nbsp;day,"), written);
    }

    /** An essay typed key by key, each key one insert as the keyboard makes it, is in the results at the end. */
    @Test
    void essayTypedKeyByKey(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(), essay()),
            results, initializer -> { });
        awaitText("Describe your day.");
        final JTextPane essay = find(JTextPane.class, 1);
        // Eleven single-character inserts, each waited for. The text never exceeds 20 characters,
        // so no message comes up.
        for (final char key : "A sunny day".toCharArray()) {
            SwingUtilities.invokeAndWait(() -> essay.replaceSelection(String.valueOf(key)));
        }
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        assertTrue(written.contains("Item 2 response=Item 2,f,A&nbsp;sunny&nbsp;day,"), written);
    }
}

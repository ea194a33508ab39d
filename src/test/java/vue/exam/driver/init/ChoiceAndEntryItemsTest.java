package vue.exam.driver.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static vue.exam.driver.init.DeliveryTry.awaitText;
import static vue.exam.driver.init.DeliveryTry.click;
import static vue.exam.driver.init.DeliveryTry.find;
import static vue.exam.driver.init.ItemStore.acknowledge;
import static vue.exam.driver.init.ItemStore.item;
import static vue.exam.driver.init.ItemStore.node;
import static vue.exam.driver.init.ItemStore.press;
import static vue.exam.driver.init.ItemStore.text;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ResponseStateActionType;

/**
 * Multiple response and numeric entry items delivered from the driver's start, one after the other, and a choice whose
 * answer enables or disables a text response.
 */
class ChoiceAndEntryItemsTest {

    /** Check boxes, at most two of three: the third is refused with its message, the two kept after Previous. */
    private static ContentNode multipleResponse() {
        // The stem is at 0, then box and text of choice i at 1+2i and 2+2i (A at 1 and 2, C at 5
        // and 6), seven components in all.
        final ContentNode[] responses = new ContentNode[3];
        final ContentNode[] components = new ContentNode[7];
        components[0] = text("Pick two primes.");
        for (int i = 0; i < 3; i++) {
            final String value = String.valueOf((char) ('A' + i));
            components[1 + 2 * i] = node(NodeType.CHECK_BOX, "choice " + value);
            // The choices read 2, 4 and 5, so A and C are the primes.
            components[2 + 2 * i] = text(String.valueOf(new int[] {2, 4, 5}[i]));
            responses[i] = node(NodeType.RESPONSE, value, AttributeKey.VALUE, value,
                AttributeKey.INPUT_COMPONENT_INDEX, 1 + 2 * i);
        }
        // At most two boxes may be checked at once.
        return item("Item 1", node(NodeType.MULTIPLE_CHOICE_ITEM, "Item 1 response", AttributeKey.RESPONSES,
            responses, AttributeKey.MAX_RESPONSES, 2, AttributeKey.IS_MULTIPLE_RESPONSE, true), components);
    }

    private static ContentNode numeric(final String name, final String stem, final NodeType validator) {
        return item(name, node(NodeType.SHORT_RESPONSE_ITEM, name + " response", AttributeKey.RESPONSE_TYPE, "String",
            AttributeKey.INPUT_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX, 1, AttributeKey.INPUT_VALIDATION,
            node(validator, "validation")), text(stem), node(NodeType.TEXT_FIELD, "answer"));
    }

    /**
     * Replaces the whole text on the event thread, so nothing typed earlier remains.
     */
    private static void type(final String text) throws Exception {
        final JTextField field = find(JTextField.class, 0);
        SwingUtilities.invokeAndWait(() -> {
            field.selectAll();
            field.replaceSelection(text);
        });
    }

    /** A response state condition: the choice being the value enables or disables the text response. */
    private static ContentNode when(final String value, final ResponseStateActionType action) {
        // The condition compares the response named choice with the value, case-sensitively, and
        // acts on the response named pets.
        return node(NodeType.RESPONSE_STATE_CONDITION, value, AttributeKey.CONTINUE, true, AttributeKey.OPERATORS,
            new ContentNode[] {node(NodeType.EQUALITY_OPERATOR, value, AttributeKey.RESPONSE_NAME, "choice",
                AttributeKey.VALUE, value, AttributeKey.CASE_SENSITIVE, true)}, AttributeKey.RESPONSE_STATE_ACTIONS,
            new ContentNode[] {node(NodeType.RESPONSE_STATE_ACTION, value, AttributeKey.RESPONSE_NAME, "pets",
                AttributeKey.STATE_ACTION_TYPE, action)});
    }

    /** Waits until the field is enabled or disabled as asked. */
    private static JTextField awaitEnabled(final boolean enabled) throws Exception {
        final JTextField field = find(JTextField.class, 0);
        // Waits up to 100 times 50 ms, five seconds, since the state changes after the click
        // returns.
        for (int i = 0; i < 100 && field.isEnabled() != enabled; i++) {
            Thread.sleep(50);
        }
        assertEquals(enabled, field.isEnabled());
        return field;
    }

    @Test
    void responseStateRulesActOnTheAnswerJustGiven(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final ContentNode choice = node(NodeType.MULTIPLE_CHOICE_ITEM, "choice", AttributeKey.RESPONSES,
            new ContentNode[] {node(NodeType.RESPONSE, "None", AttributeKey.VALUE, "None",
                AttributeKey.INPUT_COMPONENT_INDEX, 1), node(NodeType.RESPONSE, "Other", AttributeKey.VALUE, "Other",
                    AttributeKey.INPUT_COMPONENT_INDEX, 3)});
        // The radio buttons sit at 1 and 3 and the text field at 5, matching the input indexes of
        // the responses.
        final ContentNode item = item("Item 1", choice, text("Which pets have you?"), node(NodeType.RADIO_BUTTON,
            "none"), text("None"), node(NodeType.RADIO_BUTTON, "other"), text("Other"), node(NodeType.TEXT_FIELD,
                "which"));
        // One item holding two responses, the choice and the text named pets, on which the rules
        // act.
        item.setAttribute(AttributeKey.ITEMS, new ContentNode[] {choice, node(NodeType.SHORT_RESPONSE_ITEM, "pets",
            AttributeKey.RESPONSE_TYPE, "String", AttributeKey.INPUT_TYPE, "String", AttributeKey.INPUT_COMPONENT_INDEX,
            5)});
        item.setAttribute(AttributeKey.RESPONSE_STATE_RULE_SETS, new ContentNode[] {node(
            NodeType.RESPONSE_STATE_RULE_SET, "rules", AttributeKey.RESPONSE_STATE_CONDITIONS, new ContentNode[] {
                when("None", ResponseStateActionType.DISABLE), when("Other", ResponseStateActionType.ENABLE)})});
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(), item),
            results, initializer -> { });
        awaitText("Which pets have you?");
        click(JRadioButton.class, 1);
        type("cat");
        click(JRadioButton.class, 0);
        // Choosing None disables the field and clears the typed cat; choosing Other again enables
        // it still empty.
        assertEquals("", awaitEnabled(false).getText());
        click(JRadioButton.class, 1);
        assertEquals("", awaitEnabled(true).getText());
        type("dog");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        // Only the last answers are recorded: Other and dog, not the cleared cat.
        assertTrue(written.contains("choice=Item 1,s,Other,"), written);
        assertTrue(written.contains("pets=Item 1,f,dog,"), written);
    }

    @Test
    void multipleResponseAndNumericEntry(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final File results = dir.resolve("results.xml").toFile();
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(),
            multipleResponse(), numeric("Item 2", "How many legs has a spider?", NodeType.INTEGER_INPUT_VALIDATOR),
            numeric("Item 3", "Half of three?", NodeType.DECIMAL_INPUT_VALIDATOR)), results, initializer -> { });
        awaitText("Pick two primes.");
        click(JToggleButton.class, 0);
        click(JToggleButton.class, 2);
        // A press, not a click, since the refusal message must be acknowledged: the second box,
        // pressed once two are checked, stays unchecked.
        press(JToggleButton.class, 1);
        acknowledge("The maximum number of responses has been selected.");
        assertFalse(find(JToggleButton.class, 1).isSelected());
        click(AbstractButton.class, "nextButton_button");
        awaitText("How many legs has a spider?");
        // A value that is not an integer blocks Next with a message and keeps the item on screen.
        type("8x");
        press(AbstractButton.class, "nextButton_button");
        acknowledge("The response is not in the expected form.");
        awaitText("How many legs has a spider?");
        type("8");
        // Previous with a valid 8 in the field leaves the item; the boxes checked on Item 1 must
        // still be checked.
        click(AbstractButton.class, "previousButton_button");
        awaitText("Pick two primes.");
        assertTrue(find(JToggleButton.class, 2).isSelected());
        click(AbstractButton.class, "nextButton_button");
        // Back on Item 2, the 8 typed before is still shown.
        awaitText("8");
        click(AbstractButton.class, "nextButton_button");
        awaitText("Half of three?");
        type("1.5");
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
        final String written = Files.readString(results.toPath());
        // The two checked choices are recorded together, joined by an asterisk.
        assertTrue(written.contains("Item 1 response=Item 1,m,A*C,"), written);
        assertTrue(written.contains("Item 2 response=Item 2,f,8,"), written);
        assertTrue(written.contains("Item 3 response=Item 3,f,1.5,"), written);
    }

    /** A click on the text of the third choice, where the material is selectable, selects that choice. */
    @Test
    void aClickOnTheTextOfAChoiceSelectsIt(@TempDir final Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a screen");
        final ContentNode item = multipleResponse();
        // The choice comes first among the items; once its material is selectable and each
        // response points at its text (component 2+2i), a click on the text selects the box.
        final ContentNode choice = ((ContentNode[]) item.getAttribute(AttributeKey.ITEMS))[0];
        choice.setAttribute(AttributeKey.RESPONSE_MATERIAL_SELECTABLE, true);
        final ContentNode[] responses = (ContentNode[]) choice.getAttribute(AttributeKey.RESPONSES);
        for (int i = 0; i < responses.length; i++) {
            responses[i].setAttribute(AttributeKey.PAGE_COMPONENT_INDEXES, new Integer[] {2 + 2 * i});
        }
        final DeliveryTry delivery = DeliveryTry.start(ItemStore.write(dir.resolve("s.exam").toFile(), item),
            dir.resolve("results.xml").toFile(), initializer -> { });
        awaitText("Pick two primes.");
        final JTextComponent text = find(JTextComponent.class, "5");
        // A click in the middle of the text "5", the third choice.
        ItemStore.clickAt(text, text.getWidth() / 2, text.getHeight() / 2);
        final JToggleButton box = find(JToggleButton.class, 2);
        // Waits up to five seconds, since the box is selected after the click returns.
        for (int i = 0; i < 100 && !box.isSelected(); i++) {
            Thread.sleep(50);
        }
        assertTrue(box.isSelected());
        click(AbstractButton.class, "endButton_button");
        click(AbstractButton.class, "YES");
        assertTrue(delivery.ended());
    }
}
